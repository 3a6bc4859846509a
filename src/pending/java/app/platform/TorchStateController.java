/*
 * Listens for camera state changes and holds the torch state in a lazy value built by
 * FactoryFunction kind 0, which runs only on the first onCameraState call. The quirk flag is read
 * once, when the class is initialized, from the shared camera config.
 */
package app.platform;

import androidx.camera.camera2.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;

import app.camera.CameraStateListener;
import app.camera.ColorUtils;
import app.camera.CameraOptions;
import app.camera.CameraThreading;
import app.camera10.CameraConfigHolder;
import app.values.LazyValue;

public final class TorchStateController implements CameraStateListener {
    public static final boolean hasTorchIsClosedQuirk = CameraConfigHolder.getConfig().get(TorchIsClosedAfterImageCapturingQuirk.class) != null;
    public final app.util.supplier.ValueSupplier executor;
    public final LazyValue torchState;

    public TorchStateController(app.camera.ContentHolder2 holder, app.util.supplier.ValueSupplier supplier, CameraThreading threading, CameraOptions options) {
        // Each argument is null-checked first, so a null throws NullPointerException before any
        // field is set.
        holder.getClass();
        supplier.getClass();
        threading.getClass();
        options.getClass();
        executor = supplier;
        QuirkCheckFunction checkFunction = new QuirkCheckFunction(holder, 0);
        new LazyValue(checkFunction);
        FactoryFunction factory = new FactoryFunction(this, 0);
        torchState = new LazyValue(factory);
    }

    @Override
    public final void onCameraState(int state) {
        ((ColorUtils)torchState.getValue()).getClass();
    }
}
