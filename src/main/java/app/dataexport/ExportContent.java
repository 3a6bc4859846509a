package app.dataexport;

import android.app.Activity;

import app.collections.LongList;
import weltatra.android.locus.R;
import weltatra.android.locus.core.gui.extension.DialogUtils;

/**
 * What the data export screen exports (DataExportActivity.exportContent, DataExporter.task).
 * <p>
 * {@link #kind} is the kind of content, fixed at construction: 2 one track or other geo data in
 * {@link #track}, 4 one point in {@link #point}, 6 whole groups with the point ids in {@link #pointIds} and the
 * track ids in {@link #trackIds}. {@link #fileName} is the name of the exported file and {@link #title} the title of
 * the export screen. The users read the slots with casts, so they are kept untyped.
 */
public final class ExportContent {

    /** Kind of content: 2 single track, 4 single point, 6 groups of points and tracks. */
    public final int kind;

    /** Name of the exported file (without extension). */
    public Object fileName;

    /** Title shown on the export screen. */
    public Object title;

    /** The single point of kind 4. */
    public Object point;

    /** Ids of the points of kind 6 ({@link LongList}). */
    public Object pointIds;

    /** The single track (geo data) of kind 2. */
    public Object track;

    /** Ids of the tracks of kind 6 ({@link LongList}). */
    public Object trackIds;

    public ExportContent(int type) {
        this.kind = type;
    }

    /**
     * Number of tracks this export holds: 1 for a single track, the number of track ids for
     * groups, 0 otherwise (a single point, or nothing set yet).
     */
    public int trackCount() {
        switch (kind) {
            case 2:
                return track != null ? 1 : 0;
            case 6:
                return trackIds instanceof LongList ? ((LongList) trackIds).size : 0;
            default:
                return 0;
        }
    }

    /**
     * Tells the user that the chosen export format can't take {@code tracksCount} tracks
     * (DataExportActivity.canExport with its message flag): a message dialog with an OK button.
     */
    public static void showTracksNotPossible(Activity activity, int tracksCount) {
        DialogUtils.showMessage(activity,
                activity.getString(R.string.export_format_tracks_not_possible, tracksCount));
    }

    @Override
    public String toString() {
        return "ExportContent(type=" + kind + ", name=" + fileName + ", title=" + title + ")";
    }
}
