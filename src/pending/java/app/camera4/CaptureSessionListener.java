/*
 * Adds one hook per capture session event to the base callback: configured, configure failed,
 * ready, closed, active and surface prepared, each given the session wrapper.
 */
package app.camera4;

public interface CaptureSessionListener extends CameraSessionCallback {
    void onConfigured(CameraCaptureSessionWrapper cameraCaptureSessionWrapper);
    void onConfigureFailed(CameraCaptureSessionWrapper cameraCaptureSessionWrapper);
    void onReady(CameraCaptureSessionWrapper cameraCaptureSessionWrapper);
    void onClosed(CameraCaptureSessionWrapper cameraCaptureSessionWrapper);
    void onActive(CameraCaptureSessionWrapper cameraCaptureSessionWrapper);
    void onSurfacePrepared(CameraCaptureSessionWrapper cameraCaptureSessionWrapper);
}
