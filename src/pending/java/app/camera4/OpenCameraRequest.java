/*
 * Value object for an open request. Equality checks virtualCamera, graphListener and
 * foregroundObserver by reference and sharedCameraIds by content. The hash is built from those
 * same four fields, so requests that compare equal also hash alike.
 */
package app.camera4;

import app.dialog.MiscUtilsKt;
import app.graph.GraphListener;
import app.hash.HashUtils;

import java.util.List;

/**
 * Request to open a virtual camera.
 */
public final class OpenCameraRequest extends CameraRequest {

    public final CameraState virtualCamera;
    public final List sharedCameraIds;
    public final GraphListener graphListener;
    public final CameraCloseCallback foregroundObserver;

    public OpenCameraRequest(CameraState cameraState, List list, GraphListener graphListener, CameraCloseCallback cameraCloseCallback) {
        super();
        this.virtualCamera = cameraState;
        this.sharedCameraIds = list;
        this.graphListener = graphListener;
        this.foregroundObserver = cameraCloseCallback;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof OpenCameraRequest) {
            OpenCameraRequest other = (OpenCameraRequest) obj;
            if (this.virtualCamera != other.virtualCamera) return false;
            return this.sharedCameraIds.equals(other.sharedCameraIds)
                    && this.graphListener == other.graphListener
                    && this.foregroundObserver == other.foregroundObserver;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds virtualCamera's hash times 31 with the list through hashWithList, adds
        // graphListener's hash and multiplies by 31. It then mixes in a constant false through
        // mixBoolean and adds foregroundObserver's hash. The fixed false sits where toString
        // reports isPrewarm=false.
        int hashCode = this.foregroundObserver.hashCode()
                + HashUtils.mixBoolean(
                (this.graphListener.hashCode()
                        + MiscUtilsKt.hashWithList(this.virtualCamera.hashCode() * 31, 31, this.sharedCameraIds))
                        * 31,
                31,
                false);
        return hashCode;
    }

    @Override
    public final String toString() {
        // isPrewarm is printed as a fixed false, since no field holds it.
        return "RequestOpen(virtualCamera=" + this.virtualCamera + ", sharedCameraIds=" + this.sharedCameraIds + ", graphListener=" + this.graphListener + ", isPrewarm=false, isForegroundObserver=" + this.foregroundObserver + ")";
    }
}
