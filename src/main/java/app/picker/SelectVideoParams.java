package app.picker;

import java.util.Arrays;

import app.dispatch20.PathUtils;

public final class SelectVideoParams {

    public final String[] mimeTypes;

    public SelectVideoParams() {
        this.mimeTypes = new String[]{"video/*"};
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof SelectVideoParams) {
            SelectVideoParams params = (SelectVideoParams) other;
            if (Arrays.equals(this.mimeTypes, params.mimeTypes)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The constant false term gives the same hash formula as SelectPhotoParams with multiple set
     * to false.
     */
    public int hashCode() {
        return Boolean.hashCode(false) + Arrays.hashCode(this.mimeTypes) * 31;
    }

    public String toString() {
        return PathUtils.concat("SelectVideoParams(mimeTypes=", Arrays.toString(this.mimeTypes), ", multiple=false)");
    }
}
