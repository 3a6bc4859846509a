/*
 * Binds CameraX use cases to a lifecycle owner through a registry and refuses when the camera info
 * reports mode 2. Inside a trace section it reads the mode under the camera info's lock, calls
 * j(1) on the registry, and returns the result of ry_2.a for the owner, the selector and the
 * use-case list.
 */
package camera;

import android.os.Trace;

import androidx.lifecycle.LifecycleOwner;

import app.coroutines.layout.UseCaseList;
import app.dispatch20.CameraInfoImpl;
import kotlin.collections.ArraysKt;
import app.remote.CameraComponents;
import app.util10.FilterStore;
import app.util10.ShowMessageEvent;
import androidx.camera.core.UseCase;

import com.google.android.gms.internal.ads.ry_2;

import java.util.Arrays;

public final class CameraBinder {
    /**
     * Process-wide instance that holds its own registry.
     */
    public static final CameraBinder DEFAULT = new CameraBinder(new ry_2(6));
    public final ry_2 cameraRegistry;

    public CameraBinder(ry_2 cameraRegistry) {
        this.cameraRegistry = cameraRegistry;
    }

    /**
     * Binds the given {@link UseCase}s to the lifecycle of the owner.
     */
    public final SpeechPhrase bindToLifecycle(LifecycleOwner owner, ShowMessageEvent selector,
            UseCase... useCases) {
        owner.getClass();
        ry_2 registry = this.cameraRegistry;
        // The array is copied so the list passed on does not change if the caller later writes
        // into its varargs array.
        UseCase[] useCasesCopy = Arrays.copyOf(useCases, useCases.length);
        Trace.beginSection("CX:bindToLifecycle");
        try {
            int cameraMode = 0;
            FilterStore filterStore = (FilterStore) registry.e;
            // With no FilterStore the mode stays 0 and binding proceeds. A FilterStore without
            // components means initialisation has not finished, so binding throws.
            if (filterStore != null) {
                CameraComponents components = filterStore.components;
                if (components == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                CameraInfoImpl impl = (CameraInfoImpl) components.cameraInfo;
                synchronized (impl.lock) {
                    cameraMode = impl.mode;
                }
            }
            // mode 2 is the concurrent camera mode
            if (cameraMode == 2) {
                throw new UnsupportedOperationException(
                        "bindToLifecycle for single camera is not supported in concurrent camera "
                                + "mode, call unbindAll() first");
            }
            registry.j(1);
            return ry_2.a(registry, owner, selector,
                    new UseCaseList(ArraysKt.asList(useCasesCopy)));
        } finally {
            Trace.endSection();
        }
    }
}
