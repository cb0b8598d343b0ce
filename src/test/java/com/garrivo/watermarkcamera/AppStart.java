package com.garrivo.watermarkcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start of the app, run by the README's start command (not part of the test suite). It does
 * the host's part: starts the manifest's launcher activity, runs the main looper, starts each
 * activity the app asks for, hands results back to the one that asked, answers permission
 * requests as the system would (granted, or refused with -Dpermissions=deny), and writes a PNG of
 * each screen it reaches to target/screens/. The user's part is the taps of -Dtaps: view id names,
 * comma separated, looked up in the dialog or popup on top, else the screen ("rv_list#2" taps the
 * list's third row); by default the guide's four taps of btn_next. Then the app starts a second
 * time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private final File dir = new File("target/screens");
    private int shots;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        launch();
        for (String tap : System.getProperty("taps", "btn_next,btn_next,btn_next,btn_next").split(",")) {
            String[] target = tap.trim().split("#");
            int id = app.getResources().getIdentifier(target[0], "id", app.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            view = view == null && popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : view;
            view = view == null ? screens.peek().get().findViewById(id) : view;
            (target.length > 1 ? ((ViewGroup) view).getChildAt(Integer.parseInt(target[1])) : view).performClick();
            System.out.println("tap " + tap.trim());
            settle();
        }
        launch();
    }

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        show(Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                main.setClassName(app, launcher.activityInfo.name)), -1);
        settle();
    }

    /**
     * Runs the looper for five seconds of the app's time, following the activities it starts and
     * finishes.
     */
    private void settle() throws Exception {
        for (int step = 0; step < 50; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.PermissionsRequest asked = shadowOf(screens.peek().get()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                boolean grant = !"deny".equals(System.getProperty("permissions"));
                if (grant) {
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                }
                int[] results = new int[asked.requestedPermissions.length];
                java.util.Arrays.fill(results, grant ? 0 : -1);
                screens.peek().get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                screens.peek().pause().resume();
                System.out.println((grant ? "granted " : "denied ") + String.join(",", asked.requestedPermissions));
            }
            ShadowActivity.IntentForResult next = shadowOf(screens.peek().get()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && app.getPackageName().equals(next.intent.getComponent().getPackageName())) {
                Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                show(Robolectric.buildActivity(cls, next.intent), next.requestCode);
            } else if (next != null) {
                System.out.println("outside the app: " + next.intent);
            }
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = screens.pop();
                int requestCode = requestCodes.pop();
                ShadowActivity result = shadowOf(done.get());
                done.pause().stop().destroy();
                if (!screens.isEmpty()) {
                    if (requestCode >= 0) {
                        shadowOf(screens.peek().get()).receiveResult(next == null ? new Intent() : next.intent,
                                result.getResultCode(), result.getResultIntent());
                    }
                    screens.peek().resume();
                    shot();
                }
            }
        }
        shot();
    }

    private void show(ActivityController<? extends Activity> controller, int requestCode) throws Exception {
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        screens.push(controller.setup());
        requestCodes.push(requestCode);
        shot();
    }

    private void shot() throws Exception {
        if (screens.isEmpty()) {
            return;
        }
        Activity activity = screens.peek().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
