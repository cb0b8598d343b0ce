// Stand-in for CameraX (androidx.camera), which no registry here serves and which drives a camera
// device: a plain stand-in with only the members this app calls (named in README.md).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds use cases to one of the device's two cameras; the binding ends with unbindAll.
 */
public final class ProcessCameraProvider {

    private static final ProcessCameraProvider instance = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(instance);
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCaseGroup group) {
        for (UseCase useCase : group.getUseCases()) {
            useCase.bindToCamera(cameraSelector);
            bound.add(useCase);
        }
        return new Camera() {
            @Override
            public CameraControl getCameraControl() {
                return new CameraControl() {
                };
            }

            @Override
            public CameraInfo getCameraInfo() {
                return new CameraInfo() {
                };
            }
        };
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.bindToCamera(null);
        }
        bound.clear();
    }
}
