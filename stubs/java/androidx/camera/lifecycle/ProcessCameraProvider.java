// Stand-in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider): binds use cases to a
// lifecycle owner. There is no camera device here: binding marks the use cases bound to the chosen
// lens (see androidx.camera.core.ImageCapture for what a capture writes) and the lifecycle's
// destruction unbinds them.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraBinder;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        for (UseCase useCase : useCases) {
            if (useCase == null) continue;
            CameraBinder.bind(useCase, selector.getLensFacing());
            bound.add(useCase);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) unbindAll();
        });
    }

    public void unbindAll() {
        for (UseCase useCase : bound) CameraBinder.unbind(useCase);
        bound.clear();
    }
}
