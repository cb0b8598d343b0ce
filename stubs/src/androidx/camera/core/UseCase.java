// Stand-in for CameraX (androidx.camera), which no registry here serves and which drives a camera
// device: a plain stand-in with only the members this app calls (named in README.md).
package androidx.camera.core;

public abstract class UseCase {

    CameraSelector camera;

    /**
     * Called by ProcessCameraProvider: the camera this use case is bound to, or null.
     */
    public final void bindToCamera(CameraSelector camera) {
        this.camera = camera;
    }
}
