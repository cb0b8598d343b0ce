// Stand-in for CameraX (androidx.camera), which no registry here serves and which drives a camera
// device: a plain stand-in with only the members this app calls (named in README.md).
package androidx.camera.core;

import android.util.Rational;

/**
 * The stand-in's frames keep the sensor's 3:4 shape whatever the view port.
 */
public final class ViewPort {

    public static final class Builder {

        public Builder(Rational aspectRatio, int rotation) {
        }

        public ViewPort build() {
            return new ViewPort();
        }
    }
}
