/*
 * Passes the TotalCaptureResult of each completed camera2 capture to a single Kotlin function.
 */
package camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import kotlin.jvm.functions.Function1;

@SuppressWarnings({"rawtypes", "unused"})
public final class CaptureListener extends CameraCaptureSession.CaptureCallback {
    public final Function1 listener;

    public CaptureListener(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public final void onCaptureCompleted(
            CameraCaptureSession session,
            CaptureRequest request,
            TotalCaptureResult result) {
        Function1 it = listener;
        // Anything the listener throws is swallowed, so it never propagates out of
        // onCaptureCompleted.
        try {
            it.invoke(result);
        } catch (Throwable e) {
            // failures of the listener are ignored
        }
    }
}
