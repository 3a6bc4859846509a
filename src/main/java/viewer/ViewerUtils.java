package viewer;

import app.map.util.LocusUtils;

/** The photo viewer entry, under the name ShowResultTask uses. */
public final class ViewerUtils {

    private ViewerUtils() {
    }

    /**
     * Opens the photo viewer for the imported files (LocusUtils.openPhotoViewer: [0] a path whose
     * parent directory is shown, [2] an optional name, [3] the file).
     */
    public static void openPhotoViewer(String[] files) {
        LocusUtils.openPhotoViewer(files);
    }
}
