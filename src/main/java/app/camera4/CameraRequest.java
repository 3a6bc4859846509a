package app.camera4;

/**
 * Parent of the requests the camera controller queues: open a camera (OpenCameraRequest), close
 * one camera (CloseCameraRequest, CloseCameraByIdRequest) or close all (CloseAllRequest). The
 * requests carry their own data; this base adds none.
 */
public abstract class CameraRequest {
}
