/*
 * Robolectric tests for the album screen and the watermark editor, run against the gallery that
 * ImageSaveUtil fills. Each test first saves solid green photos, then reads the newest gallery
 * row's file path to check what the screens share, delete or write. The album test goes through
 * the permission panel before any action works, then pinches, shares, deletes and opens the editor
 * in that order. Its page count drops from two to one after the delete.
 */
package com.garrivo.watermarkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garrivo.watermarkcamera.activity.AddWatermarkActivity;
import com.garrivo.watermarkcamera.activity.EditAlbumActivity;
import com.garrivo.watermarkcamera.util.ImageSaveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest extends AppTestSupport {

    /**
     * A name without ".png" is saved as a JPEG. The opaque fill gives later pixel checks a known
     * colour: green byte 0xAF, blue byte 0x50.
     */
    private static void savePhoto(String name, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4CAF50);
        ImageSaveUtil.saveToGallery(RuntimeEnvironment.getApplication(), bitmap, name);
    }

    /**
     * Sorting by _ID and moving to the last row returns the most recently inserted image. Its DATA
     * column holds the file path on disk.
     */
    private static String lastGalleryPath() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media._ID)) {
            c.moveToLast();
            return c.getString(0);
        }
    }

    @Test
    public void albumAsksForStorageThenSharesDeletesAndWatermarksPhotos() {
        savePhoto("first", 300, 400);
        savePhoto("second", 300, 400);
        EditAlbumActivity album = start(EditAlbumActivity.class);
        View panel = album.findViewById(R.id.ll_permission);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Before storage is granted, each of the three actions only shows the same refusal toast.
        for (int id : new int[]{R.id.ll_share_weichart, R.id.ll_delete_photo, R.id.ll_add_watermark}) {
            ShadowToast.reset();
            click(album, id);
            assertEquals("同意权限后使用", ShadowToast.getTextOfLatestToast());
        }
        click(album, R.id.btn_permission);
        confirmDialog();
        ShadowActivity.PermissionsRequest request = shadowOf(album).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Result 0 is PERMISSION_GRANTED, delivered by hand because the shadow only records the
        // request.
        album.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        ViewPager pages = album.findViewById(R.id.vp_photos);
        assertEquals(2, pages.getAdapter().getCount());
        View page = pages.getChildAt(0);
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // The two fingers move apart diagonally by 30 per step. Their distance grows from about
        // 141 at step 0 to about 990 at step 10, which the view clamps to 4x, well above the 1.5
        // asserted.
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = at[0].y = 500 - step * 30;
            at[1].x = at[1].y = 600 + step * 30;
            // The first event puts the second finger down: pointer index 1 is shifted into the
            // action's index bits.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(page.getScaleX() > 1.5f);

        // The path is read before sharing. The pager's current photo is expected to be the newest
        // one saved.
        File newest = new File(lastGalleryPath());
        click(album, R.id.ll_share_weichart);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.garrivo.watermarkcamera.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + newest.getName()));

        click(album, R.id.ll_delete_photo);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The delete must remove the file itself as well as the page.
        assertFalse(newest.exists());
        assertEquals(1, pages.getAdapter().getCount());

        click(album, R.id.ll_add_watermark);
        Intent add = shadowOf(album).getNextStartedActivity();
        assertEquals(AddWatermarkActivity.class.getName(), add.getComponent().getClassName());
        // The editor receives the remaining photo's path, which must still exist.
        assertTrue(new File(add.getStringExtra("path")).exists());
    }

    @Test
    public void savingAWatermarkedPhotoWritesThePhotoWithTheStickerIntoTheGallery() throws Exception {
        savePhoto("photo", 1080, 1440);
        String photo = lastGalleryPath();
        // The path points at a file that does not exist, so saving must not add a gallery row, as
        // the next assertion checks.
        AddWatermarkActivity unloaded = start(AddWatermarkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddWatermarkActivity.class).putExtra("path", photo + ".missing"));
        click(unloaded, R.id.tv_base_right);
        assertEquals(photo, lastGalleryPath());
        // openPhoto returns only after the sticker has been laid out on the loaded photo.
        AddWatermarkActivity activity = openPhoto(new Intent(RuntimeEnvironment.getApplication(), AddWatermarkActivity.class).putExtra("path", photo));
        click(activity, R.id.tv_base_right);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String saved = lastGalleryPath();
        assertTrue(saved, saved.endsWith(".png"));
        Bitmap picture = BitmapFactory.decodeFile(saved);
        assertEquals(1080, picture.getWidth());
        assertEquals(1440, picture.getHeight());
        // The top-right pixel lies outside the sticker and keeps the photo's green: 0xAF green and
        // 0x50 blue, within 4.
        int corner = picture.getPixel(1070, 10);
        assertEquals(0xAF, (corner >> 8) & 0xff, 4);
        assertEquals(0x50, corner & 0xff, 4);
        int sticker = picture.getPixel(10, 1430);
        // The bottom-left pixel lies under the sticker, so its blue must exceed its green, unlike
        // the photo's fill where green is higher.
        assertTrue(Integer.toHexString(sticker), (sticker & 0xff) > ((sticker >> 8) & 0xff));
    }
}
