/*
 * Holds one camera use-case session's dependencies: its descriptor, threading, request control and
 * three executor suppliers. Each instance gets an id from the shared counter in CaptureDefaults,
 * and toString shows that id. primaryState and secondaryState wrap LazyProvider kinds 0 and 1 in
 * LazyValue, and a kind 2 LazyValue is also built here.
 */
package app.camera;

import app.atomic.AtomicCounter;
import app.atomic.AtomicFlag;
import app.cameracore.CameraDescriptor;
import app.listeners2.Utils;
import app.ui.common.CommonUtils;
import app.util.supplier.ValueSupplier;
import app.values.LazyValue;

public final class UseCaseCamera {
    public final CameraDescriptor cameraDescriptor;
    public final CameraThreading threading;
    public final RequestControl requestControl;
    public final ValueSupplier sessionExecutor;
    public final ValueSupplier cameraExecutor;
    public final ValueSupplier statusExecutor;
    public final int id;
    public final AtomicFlag closed;
    public final LazyValue primaryState;
    public final LazyValue secondaryState;

    public UseCaseCamera(CameraDescriptor cameraDescriptor, CameraThreading threading, RequestControl requestControl,
            ValueSupplier sessionExecutor, ValueSupplier cameraExecutor, ValueSupplier statusExecutor) {
        this.cameraDescriptor = cameraDescriptor;
        this.threading = threading;
        this.requestControl = requestControl;
        this.sessionExecutor = sessionExecutor;
        this.cameraExecutor = cameraExecutor;
        this.statusExecutor = statusExecutor;
        AtomicCounter counter = CaptureDefaults.ID_COUNTER;
        // The atomic increment hands each instance its own id even across threads, e.g. a counter
        // at 2 gives id 3, shown by toString as UseCaseCamera-3.
        id = AtomicCounter.UPDATER.incrementAndGet(counter);
        closed = CommonUtils.newBooleanValue(false);
        if (Utils.isDebugLoggable("CXCP")) {
            toString();
        }
        LazyProvider primaryInit = new LazyProvider(this, 0);
        primaryState = new LazyValue(primaryInit);
        LazyProvider secondaryInit = new LazyProvider(this, 1);
        secondaryState = new LazyValue(secondaryInit);
        LazyProvider extraInit = new LazyProvider(this, 2);
        new LazyValue(extraInit);
    }

    @Override
    public final String toString() {
        return "UseCaseCamera-" + id;
    }
}
