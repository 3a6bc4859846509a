/*
 * CustomBackgroundState carrying one photo Uri, with value equality based only on that Uri.
 */
package app.gallery;

import android.net.Uri;

/**
 * One selected photo
 */
public final class SelectedPhoto extends CustomBackgroundState {
    public final Uri uri;

    /**
     * Initialize selected photo
     *
     * @param uri Uri of selected photo
     */
    public SelectedPhoto(Uri uri) {
        // uri must be non-null, because equals and hashCode call methods on it without a check.
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o instanceof SelectedPhoto) {
            SelectedPhoto that = (SelectedPhoto) o;
            // Equal Uris give equal objects, which matches hashCode since it uses the same Uri.
            return this.uri.equals(that.uri);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return "Selected" + "(uri=" + uri + ")";
    }
}
