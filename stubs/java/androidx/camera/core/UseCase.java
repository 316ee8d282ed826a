// Stand-in for CameraX (androidx.camera.core.UseCase), which no registry here serves: the common
// base of the use cases that ProcessCameraProvider.bindToLifecycle takes.
package androidx.camera.core;

public abstract class UseCase {
    int lensFacing = CameraSelector.LENS_FACING_BACK;
}
