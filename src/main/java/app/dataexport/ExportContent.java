package app.dataexport;

import android.app.Activity;

import app.collections.LongList;
import weltatra.android.locus.R;
import weltatra.android.locus.core.gui.extension.DialogUtils;

/**
 * What the data export screen exports (DataExportActivity.exportContent, DataExporter.task).
 * <p>
 * {@link #b} is the kind of content, fixed at construction: 2 one track or other geo data in
 * {@link #g}, 4 one point in {@link #e}, 6 whole groups with the point ids in {@link #f} and the
 * track ids in {@link #h}. {@link #c} is the name of the exported file and {@link #d} the title of
 * the export screen. The users read the slots with casts, so they are kept untyped.
 */
public final class ExportContent {

    /** Kind of content: 2 single track, 4 single point, 6 groups of points and tracks. */
    public final int b;

    /** Name of the exported file (without extension). */
    public Object c;

    /** Title shown on the export screen. */
    public Object d;

    /** The single point of kind 4. */
    public Object e;

    /** Ids of the points of kind 6 ({@link LongList}). */
    public Object f;

    /** The single track (geo data) of kind 2. */
    public Object g;

    /** Ids of the tracks of kind 6 ({@link LongList}). */
    public Object h;

    public ExportContent(int type) {
        this.b = type;
    }

    /**
     * Number of tracks this export holds: 1 for a single track, the number of track ids for
     * groups, 0 otherwise (a single point, or nothing set yet).
     */
    public int b() {
        switch (b) {
            case 2:
                return g != null ? 1 : 0;
            case 6:
                return h instanceof LongList ? ((LongList) h).size : 0;
            default:
                return 0;
        }
    }

    /**
     * Tells the user that the chosen export format can't take {@code tracksCount} tracks
     * (DataExportActivity.canExport with its message flag): a message dialog with an OK button.
     */
    public static void c(Activity activity, int tracksCount) {
        DialogUtils.showMessage(activity,
                activity.getString(R.string.export_format_tracks_not_possible, tracksCount));
    }

    @Override
    public String toString() {
        return "ExportContent(type=" + b + ", name=" + c + ", title=" + d + ")";
    }
}
