/*
 * Camera state callback that ignores control changes and, on reset, sets its own counter's a field
 * back to zero.
 */
package app.camera;

import app.atomic.AtomicCounter;
import app.listeners2.Utils;
import app.ui.common.CommonUtils;

public final class CaptureSequenceResetter implements CameraStateCallback {
    public final AtomicCounter counter = new AtomicCounter();

    @Override
    public final void onControlChanged(RequestControl requestControl) {}

    @Override
    public final void reset() {
        counter.a = 0;
        Utils.isDebugLoggable("CXCP");
    }
}
