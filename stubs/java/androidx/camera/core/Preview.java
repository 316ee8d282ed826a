// Stand-in for CameraX (androidx.camera.core.Preview): the preview use case. Here there is no
// camera device, so the surface provider is shown a plain frame in the lens's colour.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Receives the preview frames; androidx.camera.view.PreviewView is one. */
    public interface SurfaceProvider {
        void onFrame(int lensFacing);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    void show() {
        if (surfaceProvider != null) surfaceProvider.onFrame(lensFacing);
    }

    public static final class Builder {
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
