package app.camera4;

import app.config.CameraId;

/**
 * Request to close a specific camera by id.
 * @property cameraId Id of camera to close.
 */
public final class CloseCameraByIdRequest extends CameraRequest {

    public final String cameraId;
    public final kotlinx.coroutines.CompletableDeferred closeSignal;

    public CloseCameraByIdRequest(String cameraId) {
        super();
        // A null id fails here with NullPointerException.
        cameraId.getClass();
        this.cameraId = cameraId;
        // Without an equals override, two requests for the same id stay distinct, each with its
        // own signal.
        this.closeSignal = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(CameraId.formatId(this.cameraId));
        return "RequestCloseById(" + valueOf + ")";
    }
}
