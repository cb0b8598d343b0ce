/*
 * Robolectric tests of putting a watermark sticker on a photo and editing it. Each test writes a
 * solid-colour PNG into a temporary folder and opens AddWatermarkActivity on its path. The tests
 * then choose each of six templates, drag the sticker against the picture's bounds, and round-trip
 * its StickerData through EditStickerActivity. For that round trip, the editor is started by hand
 * with the captured intent and its result is fed back. The last test sends ACTION_TIME_TICK
 * broadcasts to check when the sticker's date follows the clock.
 */
package com.garrivo.watermarkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivo.watermarkcamera.activity.AddWatermarkActivity;
import com.garrivo.watermarkcamera.activity.EditStickerActivity;
import com.garrivo.watermarkcamera.model.StickerData;
import com.garrivo.watermarkcamera.sticker.base.BaseStickerView;
import com.wx.wheelview.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StickerTest extends AppTestSupport {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so each test's
     * photo.png starts new.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a width × height bitmap filled with one opaque colour as a PNG and returns the same
     * file; PNG is lossless, so the quality of 100 has no effect.
     */
    static File writePhoto(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4CAF50);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private AddWatermarkActivity openPhoto() throws Exception {
        // The drag test's layout numbers rest on this 800 × 600 size.
        File photo = writePhoto(tmp.newFile("photo.png"), 800, 600);
        return openPhoto(new Intent(RuntimeEnvironment.getApplication(), AddWatermarkActivity.class).putExtra("path", photo.getPath()));
    }

    @Test
    public void eachTemplateCanBeChosenAndShows() throws Exception {
        AddWatermarkActivity activity = openPhoto();
        String[] names = activity.getResources().getStringArray(R.array.sticker_name);
        // The template dialog is reopened on each pass. Picking row i must put StickerView(i + 1)
        // on the picture, showing the i-th name of sticker_name.
        for (int i = 0; i < 6; i++) {
            click(activity, R.id.ll_add_watermark);
            RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            assertEquals("StickerView" + (i + 1), sticker(activity).getClass().getSimpleName());
            assertTrue(shows(sticker(activity), names[i]));
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and meta state are 0 for every event; only the action and the coordinates
        // vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void dragStaysInsideThePictureAndATapOpensTheEditor() throws Exception {
        AddWatermarkActivity activity = openPhoto();
        BaseStickerView sticker = sticker(activity);
        View picture = activity.findViewById(R.id.img_add_mark);
        // The picture shows at height 810, the 800 × 600 photo at width 1080 (600 × 1080 / 800 =
        // 810), centred in the view, so its top is half the spare height.
        int pictureTop = (picture.getHeight() - 810) / 2;
        // The sticker starts flush with the bottom of the picture.
        assertEquals(pictureTop + 810, sticker.getBottom());
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        // A move far past the right edge and above the top must leave the sticker clamped at 1080
        // on the right and at the picture's top, not the view's.
        touch(sticker, MotionEvent.ACTION_MOVE, 5000, -5000);
        touch(sticker, MotionEvent.ACTION_UP, 5000, -5000);
        idle();
        assertEquals(1080, sticker.getRight());
        assertEquals(pictureTop, sticker.getTop());
        // A drag does not count as a tap, so no editor was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        // Down and up at the same point is a tap, which starts the editor for result with code
        // 1001 and the sticker's own data under "data".
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_UP, 10, 10);
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, editor.requestCode);
        assertEquals(sticker.getStickerData(), editor.intent.getSerializableExtra("data"));
    }

    /**
     * Opens the editor with 编辑, lets edits change it, saves, and hands the result back.
     */
    private StickerData edit(AddWatermarkActivity activity, java.util.function.Consumer<EditStickerActivity> edits) {
        click(activity, R.id.ll_edit_mark);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        // Robolectric records the editor request but does not launch it, so the captured intent is
        // used to start the editor here.
        EditStickerActivity editor = start(EditStickerActivity.class, request.intent);
        edits.accept(editor);
        click(editor, R.id.btn_save);
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        // receiveResult delivers the saved result to AddWatermarkActivity, and the idle lets it
        // reach the sticker before the data is read.
        shadowOf(activity).receiveResult(request.intent, shadowOf(editor).getResultCode(), result);
        idle();
        return (StickerData) result.getSerializableExtra("data");
    }

    /**
     * Fills in and confirms the latest dialog's text field; callers open that dialog first by
     * clicking the field they edit.
     */
    private static void enterText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_edit_content)).setText(text);
        dialog.findViewById(R.id.btn_edit_enter).performClick();
        idle();
    }

    /**
     * Picks the wheels' first rows (the earliest year, January 1st) and the given time.
     */
    private static void pickDate(EditStickerActivity editor, int hour, int minute) {
        click(editor, R.id.edt_sticker_date);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Index 0 on each date wheel is its first row. Hour and minute rows are taken as equal to
        // their index, as the asserted 00:00 and 23:59 show.
        for (int wheel : new int[]{R.id.wv_year, R.id.wv_month, R.id.wv_day}) {
            ((WheelView<?>) dialog.findViewById(wheel)).setSelection(0);
        }
        ((WheelView<?>) dialog.findViewById(R.id.wv_hour)).setSelection(hour);
        ((WheelView<?>) dialog.findViewById(R.id.wv_minute)).setSelection(minute);
        dialog.findViewById(R.id.btn_enter_date).performClick();
        idle();
    }

    @Test
    public void editorChangesComeBackOntoTheSticker() throws Exception {
        AddWatermarkActivity activity = openPhoto();
        // The first year row is the current year minus 19, so the expected text is that year on
        // January 1st at 00:00.
        String earliest = (Integer.parseInt(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date())) - 19) + "-01-01 00:00";
        StickerData data = edit(activity, editor -> {
            // Unchecking the title hides its row on the sticker, while the title text set next is
            // still saved in the data.
            click(editor, R.id.img_title_check);
            click(editor, R.id.edt_sticker_title);
            enterText("施工现场");
            pickDate(editor, 0, 0);
            assertEquals(earliest, ((TextView) editor.findViewById(R.id.edt_sticker_date)).getText().toString());
            RecyclerView rows = editor.findViewById(R.id.rv_list);
            // The check box of list row 1 is turned off; after that, the sticker is expected not
            // to show 备注.
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_title_check).performClick();
            idle();
            // Tapping row 0's value opens the same text dialog, and its new text 工地A shows on the
            // sticker.
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sticker_value).performClick();
            enterText("工地A");
        });
        assertEquals("施工现场", data.getTitle());
        BaseStickerView sticker = sticker(activity);
        assertFalse(sticker.findViewById(R.id.tv_sticker_title).isShown());
        assertTrue(shows(sticker, earliest));
        assertTrue(shows(sticker, "工地A"));
        assertFalse(shows(sticker, "备注"));
    }

    @Test
    public void theMinuteTickMovesTheDateUnlessADateWasPicked() throws Exception {
        AddWatermarkActivity activity = openPhoto();
        // Picking a date in the editor fixes it, so the minute tick below leaves 23:59 on January
        // 1st in place.
        edit(activity, editor -> pickDate(editor, 23, 59));
        String picked = sticker(activity).getStickerData().getDate();
        assertTrue(picked, picked.endsWith("-01-01 23:59"));
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(shows(sticker(activity), picked));
        // Saving the editor again without picking a date is enough for the next tick to replace
        // the fixed date with the current one.
        edit(activity, editor -> {
        });
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertFalse(shows(sticker(activity), picked));
        String now = sticker(activity).getStickerData().getDate();
        // The clock-driven date uses dots and starts with today's date, unlike the picker's dashed
        // form.
        assertTrue(now, now.startsWith(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date())));
        assertTrue(shows(sticker(activity), now));
    }
}
