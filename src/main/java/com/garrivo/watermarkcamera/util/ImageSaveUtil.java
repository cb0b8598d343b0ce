/*
 * Saves a bitmap as a new MediaStore image row and then streams the compressed bytes into that
 * row, showing a toast for success or failure. On Android Q and later the row's relative path puts
 * it under Pictures/WatermarkCamera. Earlier versions instead create that folder on disk and store
 * an absolute file path. If writing fails, the row is deleted so no empty entry is left in the
 * gallery.
 */
package com.garrivo.watermarkcamera.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.calbevik.common.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaveUtil {

    /**
     * Writes the bitmap into the phone's gallery (Pictures/WatermarkCamera) as a JPEG, or as a PNG
     * when the name ends with ".png".
     */
    public static void saveToGallery(Context context, Bitmap bitmap, String name) {
        boolean png = name.endsWith(".png");
        // A name like "shot" becomes "shot.jpg", while "shot.png" is kept as given.
        String fileName = png ? name : name + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/WatermarkCamera");
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WatermarkCamera");
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // Quality 95 matters only for JPEG, since PNG output is lossless.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
            ToastUtil.showShortToast("保存成功");
        } catch (IOException | RuntimeException e) {
            // Removes the row inserted above, which holds no complete image.
            resolver.delete(uri, null, null);
            ToastUtil.showShortToast("保存失败");
        }
    }
}
