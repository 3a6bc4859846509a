/*
 * Immutable value holding a viewfinder surface request, its implementation mode and its
 * transformation info, with equals, hashCode and toString built from all three fields.
 */
package app.coroutines.states;

import app.camera5.ImplementationMode;
import app.camera5.TransformationInfo;
import app.camera5.ViewfinderSurfaceRequest;

public final class ViewfinderArgs {
    public final ImplementationMode implementationMode;
    public final ViewfinderSurfaceRequest surfaceRequest;
    public final TransformationInfo transformationInfo;

    public ViewfinderArgs(ViewfinderSurfaceRequest verticalOffsetProvider, ImplementationMode implementationMode, TransformationInfo transformationInfo) {
        this.surfaceRequest = verticalOffsetProvider;
        this.implementationMode = implementationMode;
        this.transformationInfo = transformationInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ViewfinderArgs)) {
            return false;
        }
        ViewfinderArgs viewfinderArgs = (ViewfinderArgs) obj;
        // The request and the mode are compared by identity and the transformation info by equals;
        // a null transformationInfo on this side throws NullPointerException.
        return this.surfaceRequest == viewfinderArgs.surfaceRequest && this.implementationMode == viewfinderArgs.implementationMode && this.transformationInfo.equals(viewfinderArgs.transformationInfo);
    }

    @Override
    public final int hashCode() {
        // Folds the three hashes as (request * 31 + mode) * 31 + info, so objects that are equal
        // under equals share a hash; int overflow simply wraps.
        return this.transformationInfo.hashCode() + ((this.implementationMode.hashCode() + (this.surfaceRequest.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ViewfinderArgs(surfaceRequest=" + this.surfaceRequest + ", implementationMode=" + this.implementationMode + ", transformationInfo=" + this.transformationInfo + ')';
    }
}
