/*
 * Equality compares the wrapped ActiveCamera by reference, and the hash comes from that same
 * camera. Two requests for one camera are therefore equal and hash alike, and a null activeCamera
 * makes hashCode throw.
 */
package app.camera4;

/**
 * Request to close a specific [ActiveCamera].
 */
public final class CloseCameraRequest extends CameraRequest {

    public final ActiveCamera activeCamera;

    public CloseCameraRequest(ActiveCamera activeCamera) {
        super();
        this.activeCamera = activeCamera;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CloseCameraRequest)) return false;
        CloseCameraRequest other = (CloseCameraRequest) obj;
        return this.activeCamera == other.activeCamera;
    }

    @Override
    public final int hashCode() {
        return activeCamera.hashCode();
    }

    @Override
    public final String toString() {
        return "RequestClose(activeCamera=" + activeCamera + ")";
    }
}
