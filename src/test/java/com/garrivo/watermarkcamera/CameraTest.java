/*
 * Robolectric tests that drive MainActivity's camera screen through taps and count the rows the
 * shutter adds to the gallery. Most tests grant camera and storage before starting the activity.
 * Capture runs off the main thread, so the tests poll with waitFor until a photo row appears.
 * Pixel checks decode the last gallery file to see that the sticker and the camera frame were
 * drawn into it. Other tests cover the ratio and timer popups, the permission panel, recovery
 * after a failed capture, flash and front-camera changes, and a location fix.
 */
package com.garrivo.watermarkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivo.watermarkcamera.dialog.TimerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest extends AppTestSupport {

    /**
     * Permissions are granted before setup, so the activity finds them already held when it
     * starts.
     */
    private MainActivity grantedMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start(MainActivity.class);
    }

    /**
     * Counts every image row, so it only works if each test starts from an empty gallery.
     */
    private int photoCount() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /**
     * With no sort order, the last row in the provider's order is taken as the newest.
     */
    private Bitmap lastPhoto() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToLast();
            return BitmapFactory.decodeFile(c.getString(0));
        }
    }

    @Test
    public void shutterSavesThePhotoWithTheWatermarkDrawnWhereItLies() throws Exception {
        MainActivity main = grantedMain();
        click(main, R.id.img_take_photo);
        waitFor(() -> photoCount() == 1);
        Bitmap photo = lastPhoto();
        assertEquals(1080, photo.getWidth());
        assertEquals(1440, photo.getHeight());
        // The bottom-left pixel lies under the sticker and must be bluer than red by more than 80.
        // The top-right pixel lies outside it and checks the frame's blue level.
        int sticker = photo.getPixel(20, 1420);
        assertTrue(Integer.toHexString(sticker), (sticker & 0xff) > ((sticker >> 16) & 0xff) + 80);
        assertEquals(0xC0, photo.getPixel(1060, 20) & 0xff, 6);
    }

    /**
     * Opens the popup under the anchor and collects the text of rows drawn in 0xff017afd. It then
     * taps the given row and returns the text that was marked before the tap.
     */
    private String choose(MainActivity main, int anchor, int row) {
        click(main, anchor);
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
        String checked = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.tv_vb_data);
            checked += label.getCurrentTextColor() == 0xff017afd ? label.getText() : "";
        }
        rows.getChildAt(row).performClick();
        idle();
        return checked;
    }

    @Test
    public void squareRatioSavesASquarePhotoAfterTheTimerCountsDown() throws Exception {
        MainActivity main = grantedMain();
        // Before the tap "3:4" is marked, and tapping row 1 switches the ratio label to "1:1".
        assertEquals("3:4", choose(main, R.id.ll_show_1_dialog, 1));
        assertEquals("1:1", ((TextView) main.findViewById(R.id.tv_main_bili)).getText().toString());
        assertEquals("关", choose(main, R.id.ll_show_2_dialog, 1));
        assertEquals("3秒", ((TextView) main.findViewById(R.id.tv_camera_timer)).getText().toString());
        // Reopening the timer shows "3秒" as the checked row, and tapping row 1 again keeps it.
        assertEquals("3秒", choose(main, R.id.ll_show_2_dialog, 1));
        main.findViewById(R.id.img_take_photo).performClick();
        TimerDialog timer = (TimerDialog) ShadowDialog.getLatestDialog();
        TextView count = timer.findViewById(R.id.tv_time);
        StringBuilder shown = new StringBuilder(count.getText());
        // Each change of the countdown text appends the new text and the photo count at that
        // moment.
        count.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                shown.append(text).append(photoCount());
            }

            public void afterTextChanged(Editable text) {
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The countdown starts at "3", then appends "2" with 0 photos and "1" with 0 photos,
        // giving "32010". No photo is saved until the count is over.
        assertEquals("32010", shown.toString());
        waitFor(() -> photoCount() == 1);
        // The 1:1 ratio must give equal width and height.
        assertEquals(lastPhoto().getWidth(), lastPhoto().getHeight());
    }

    @Test
    public void permissionPanelAsksAndARefusalOpensTheAppSettings() throws Exception {
        MainActivity main = start(MainActivity.class);
        View panel = main.findViewById(R.id.ll_permission);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(main, R.id.ll_flashlight);
        // Without permissions, neither the flash tap nor the shutter may save a photo.
        click(main, R.id.img_take_photo);
        assertEquals(0, photoCount());
        click(main, R.id.btn_permission);
        confirmDialog();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        // Both results -1 mean the request was refused, which must open this package's details in
        // the system settings.
        main.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{-1, -1});
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.garrivo.watermarkcamera", settings.getDataString());
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{0, 0});
        assertEquals(View.GONE, panel.getVisibility());
        // Calling onResume directly runs the resume path with the permissions now held, so the
        // camera can bind before the shutter tap.
        main.onResume();
        idle();
        click(main, R.id.img_take_photo);
        waitFor(() -> photoCount() == 1);
    }

    @Test
    public void aFailedCaptureLetsALaterTapTakeThePhoto() throws Exception {
        MainActivity main = grantedMain();
        // Unbinding every use case makes the first shutter tap fail.
        ProcessCameraProvider.getInstance(main).get().unbindAll();
        click(main, R.id.img_take_photo);
        click(main, R.id.ll_switch_camera);
        // Switching camera rebinds it; the shutter is tapped again on each poll until a photo
        // appears, so the failed capture must not block later taps.
        waitFor(() -> {
            main.findViewById(R.id.img_take_photo).performClick();
            return photoCount() > 0;
        });
    }

    @Test
    public void flashOffAndTheFrontCameraChangeTheLabelAndTheFrame() throws Exception {
        MainActivity main = grantedMain();
        click(main, R.id.ll_flashlight);
        assertEquals("关闭", ((TextView) main.findViewById(R.id.tv_flashlight)).getText().toString());
        click(main, R.id.ll_switch_camera);
        click(main, R.id.img_take_photo);
        waitFor(() -> photoCount() == 1);
        int frame = lastPhoto().getPixel(1060, 20);
        // The front camera's frame must give red near 0x80 and blue near 0xFF at the same corner
        // the back-camera test reads.
        assertEquals(0x80, (frame >> 16) & 0xff, 6);
        assertEquals(0xFF, frame & 0xff, 6);
    }

    @Test
    public void aLocationFixPutsTheNearestPlaceIntoTheSticker() throws Exception {
        MainActivity main = grantedMain();
        click(main, R.id.ll_location);
        confirmDialog();
        // The first location tap asks for permission with request code 201.
        assertEquals(201, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf(main.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(main, R.id.ll_location);
        // With both providers disabled, the tap only shows a toast asking the user to enable
        // location.
        assertEquals("请打开GPS或者网络定位功能", ShadowToast.getTextOfLatestToast());
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        click(main, R.id.ll_location);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(121.48);
        fix.setLatitude(31.23);
        // The fix is posted to the network provider enabled above.
        locations.simulateLocation(fix);
        View container = main.findViewById(R.id.rl_container);
        // Polls until a TextView in the container shows the place name expected for these
        // coordinates.
        waitFor(() -> shows(container, "上海市黄浦区人民广场"));
    }
}
