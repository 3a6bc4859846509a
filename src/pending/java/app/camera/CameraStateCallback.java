/*
 * Callback told when a new RequestControl applies and when to reset.
 */
package app.camera;

public interface CameraStateCallback {
    void onControlChanged(RequestControl requestControl);

    void reset();
}
