// Part of the CameraX stand-in: lets androidx.camera.lifecycle.ProcessCameraProvider (another
// package) bind and unbind the core use cases.
package androidx.camera.core;

public final class CameraBinder {
    private CameraBinder() {
    }

    public static void bind(UseCase useCase, int lensFacing) {
        useCase.lensFacing = lensFacing;
        if (useCase instanceof ImageCapture) ((ImageCapture) useCase).bound = true;
        if (useCase instanceof Preview) ((Preview) useCase).show();
    }

    public static void unbind(UseCase useCase) {
        if (useCase instanceof ImageCapture) ((ImageCapture) useCase).bound = false;
    }
}
