package camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import app.ui2.DispatchLambda;

@SuppressWarnings({"rawtypes", "unused"})
public final class CaptureListener extends CameraCaptureSession.CaptureCallback {
    public final DispatchLambda listener;

    public CaptureListener(DispatchLambda listener) {
        this.listener = listener;
    }

    @Override
    public final void onCaptureCompleted(
            CameraCaptureSession session,
            CaptureRequest request,
            TotalCaptureResult result) {
        DispatchLambda it = listener;
        try {
            // Any Throwable from the listener is swallowed, so it never reaches the camera capture
            // callback.
            it.invoke(result);
        } catch (Throwable e) {
            // failures of the listener are ignored
        }
    }
}
