// Stand-in for CameraX (androidx.camera), which no registry here serves and which drives a camera
// device: a plain stand-in with only the members this app calls (named in README.md).
package androidx.camera.video;

/**
 * The app starts no recording: the recorder is only built.
 */
public final class Recorder {

    public static final class Builder {

        public Recorder build() {
            return new Recorder();
        }
    }
}
