package com.garrivo.watermarkcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevik.common.net.HttpBuiler;
import com.garrivo.watermarkcamera.activity.AddWatermarkActivity;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared by the tests: the server stand-in on loopback with the app pointed at it, and the host's
 * part that Robolectric leaves out (starting the activity another one asks for).
 */
public abstract class AppTestSupport {

    protected StandInServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        System.setProperty(HttpBuiler.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        System.clearProperty(HttpBuiler.SERVER_PROPERTY);
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Builds the activity that the app asked for last, as the system would.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /**
     * Runs the main looper until the condition holds, for work on other threads (the network).
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /**
     * Whether a TextView under root shows text.
     */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView) {
            return text.equals(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clicks the positive button of the AlertDialog shown last.
     */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens AddWatermarkActivity and waits until its photo is loaded and the sticker placed on it.
     */
    protected AddWatermarkActivity openPhoto(Intent intent) throws Exception {
        AddWatermarkActivity activity = start(AddWatermarkActivity.class, intent);
        waitFor(() -> sticker(activity).getTop() > 0);
        return activity;
    }

    protected static BaseStickerView sticker(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.rl_container);
        return (BaseStickerView) container.getChildAt(container.getChildCount() - 1);
    }
}
