/*
 * Holds the immutable inputs for PickerContract's photo content picker: the MIME types to accept
 * and whether multiple selection is allowed, with equality based on both values.
 */
package app.picker;

import java.util.Arrays;

public final class SelectPhotoParams {

    public final String[] mimeTypes;
    public final boolean multiple;

    // bit 1 of defaults selects the default image type, bit 2 turns off multiple selection
    public SelectPhotoParams(int defaults, String[] mimeTypes) {
        if ((defaults & 1) != 0) {
            mimeTypes = new String[]{"image/*"};
        }

        boolean multiple;
        if ((defaults & 2) != 0) {
            multiple = false;
        } else {
            multiple = true;
        }

        this.mimeTypes = mimeTypes;
        this.multiple = multiple;
    }

    /**
     * Equality compares array contents, not array identity.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SelectPhotoParams) {
                SelectPhotoParams params = (SelectPhotoParams) other;
                if (Arrays.equals(this.mimeTypes, params.mimeTypes) && this.multiple == params.multiple) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Array-content hash times 31 plus the flag's hash, which stays consistent with equals.
     */
    public int hashCode() {
        return Boolean.hashCode(this.multiple) + Arrays.hashCode(this.mimeTypes) * 31;
    }

    public String toString() {
        return "SelectPhotoParams(mimeTypes=" + Arrays.toString(this.mimeTypes) + ", multiple=" + this.multiple + ")";
    }
}
