/*
 * Upload-in-progress state that holds its progress value as a float and compares and hashes by
 * that value alone.
 */
package app.crashreport2;

import pointer.PointerUtils;

public final class UploadingState implements UploadState {

    public final float progress;

    public UploadingState(float f) {
        this.progress = f;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.progress);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UploadingState)) {
            return false;
        }
        UploadingState other = (UploadingState)object;
        // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches
        // Float.hashCode, so equal states hash alike.
        return Float.compare(this.progress, other.progress) == 0;
    }

    @Override
    public final String toString() {
        return PointerUtils.concatFloat("Uploading(progress=", this.progress, ")");
    }
}
