/*
 * Unchecked exception for camera failures, built from either a message or a wrapped cause.
 */
package app.camera8;

public final class CameraRuntimeException extends RuntimeException {
    public CameraRuntimeException(String str) {
        super(str);
    }

    public CameraRuntimeException(Throwable th) {
        super(th);
    }
}
