// Stand-in for CameraX (androidx.camera), which no registry here serves and which drives a camera
// device: a plain stand-in with only the members this app calls (named in README.md).
package androidx.camera.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * takePicture delivers a plain JPEG frame of the sensor's 3:4 shape: grey from the back camera,
 * blue-grey from the front one, lighter when the flash fires.
 */
public final class ImageCapture extends UseCase {

    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    static final int FRAME_WIDTH = 1080;
    static final int FRAME_HEIGHT = 1440;

    private int flashMode;

    private ImageCapture(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    /**
     * The rotation is ignored in this stub, whereas in CameraX it sets the rotation that captured
     * images report.
     */
    public void setTargetRotation(int rotation) {
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        CameraSelector lens = camera;
        int flash = flashMode;
        executor.execute(() -> {
            if (lens == null) {
                callback.onError(new ImageCaptureException("Not bound to a valid Camera"));
                return;
            }
            // A flat colour frame is drawn instead of a sensor picture, and AUTO flash gives the
            // same darker shade as OFF.
            int grey = flash == FLASH_MODE_ON ? 0xC0 : 0x80;
            int blue = lens == CameraSelector.DEFAULT_FRONT_CAMERA ? 0xFF : grey;
            Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF000000 | grey << 16 | grey << 8 | blue);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            callback.onCaptureSuccess(new Frame(ByteBuffer.wrap(jpeg.toByteArray())));
        });
    }

    public abstract static class OnImageCapturedCallback {

        public void onCaptureSuccess(ImageProxy image) {
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {

        private int flashMode = FLASH_MODE_OFF;

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(flashMode);
        }
    }

    private static final class Frame implements ImageProxy {

        private final ByteBuffer jpeg;

        Frame(ByteBuffer jpeg) {
            this.jpeg = jpeg;
        }

        @Override
        public void close() {
        }

        @Override
        public int getWidth() {
            return FRAME_WIDTH;
        }

        @Override
        public int getHeight() {
            return FRAME_HEIGHT;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[]{() -> jpeg.duplicate()};
        }

        @Override
        public ImageInfo getImageInfo() {
            // Every frame reports zero rotation degrees here, whatever rotation was set.
            return () -> 0;
        }
    }
}
