/*
 * Turns a CameraX capture whose first plane holds a JPEG into an upright Bitmap, rotating it by
 * the degrees the frame reports.
 */
package com.garrivo.watermarkcamera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public class ImageUtils {

    /**
     * Decodes a captured JPEG frame and turns it upright by the frame's rotation.
     */
    public static Bitmap imageProxyToBitmap(ImageProxy image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        // Copies everything from the buffer's current position to its limit.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int rotation = image.getImageInfo().getRotationDegrees();
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // At 90 degrees a 4000x3000 decode comes back as 3000x4000, and filtering smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
