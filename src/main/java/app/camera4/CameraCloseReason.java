package app.camera4;

/**
 * Reason a camera was closed or disconnected.
 */
public enum CameraCloseReason {
    /**
     * Declaration order fixes ordinal(); appending new reasons keeps existing ordinals.
     */
    APP_CLOSED,
    APP_DISCONNECTED,
    CAMERA2_CLOSED,
    CAMERA2_DISCONNECTED,
    CAMERA2_ERROR,
    CAMERA2_EXCEPTION
}
