/*
 * Holds per-kind counters of one import and turns them into a single HTML-formatted toast. A
 * points section lists imported, overwritten and skipped counts, plus geocache and waypoint
 * details when geocaches were found. A tracks section follows. Nothing is shown when neither
 * points nor tracks were imported.
 */
package app.importer2;

import app.context.ResourceUtils;
import app.net2.HtmlUtils;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import weltatra.android.locus.R;

/**
 * Counters of imported items, shown to the user as a summary message.
 */
public final class ImportSummary {

    /**
     * Only pointCount gates the points section; overwrittenCount, skippedCount, geocacheCount and
     * waypointCount are printed only inside it.
     */
    public int pointCount;
    public int geocacheCount;
    public int waypointCount;
    public int trackCount;
    public int overwrittenCount;
    public int skippedCount;

    public final void showSummary() {
        // Early exit when there is nothing to show. For example, skippedCount 3 with pointCount 0
        // and trackCount 0 shows no toast at all.
        if (pointCount <= 0 && trackCount <= 0) return;

        ToastBuilder indicator = new ToastBuilder(MessageType.TOP_BG_COLOR, ToastDuration.MEDIUM);

        String imported = ResourceUtils.getStringRes(R.string.imported);
        String geocache = ResourceUtils.getStringRes(R.string.geocache);
        String waypoints = ResourceUtils.getStringRes(R.string.waypoints);
        String tracks = ResourceUtils.getStringRes(R.string.tracks);
        String points = ResourceUtils.getStringRes(R.string.points);
        String skipped = ResourceUtils.getStringRes(R.string.skipped);
        String overwritten = ResourceUtils.getStringRes(R.string.overwritten);
        String details = ResourceUtils.getStringRes(R.string.details);

        // Records whether the points section was written, so the tracks section is preceded by a
        // blank line only when something is above it.
        boolean any = false;
        StringBuilder sb = new StringBuilder();
        if (pointCount > 0) {
            sb.append("** ").append(points).append(" **<br />");
            sb.append(imported).append(": ").append(pointCount);
            if (overwrittenCount > 0) {
                sb.append("<br />").append(overwritten).append(": ").append(overwrittenCount);
            }
            if (skippedCount > 0) {
                sb.append("<br />").append(skipped).append(": ").append(skippedCount);
            }
            // waypointCount is printed whenever geocacheCount is positive, even when it is 0.
            if (geocacheCount > 0) {
                sb.append("<br /><br />** ").append(details).append(" **<br />");
                sb.append(geocache).append(": ").append(geocacheCount);
                sb.append("<br />").append(waypoints).append(": ").append(waypointCount);
            }
            any = true;
        }

        // Example: pointCount 5 and trackCount 2 give "** points **<br />imported: 5<br /><br />**
        // tracks **<br />imported: 2", using the localized resource strings.
        if (trackCount > 0) {
            if (any) sb.append("<br /><br />");
            sb.append("** ").append(tracks).append(" **<br />");
            sb.append(imported).append(": ").append(trackCount);
        }

        // The markup built with <br /> tags is converted into styled text before it is set on the
        // toast.
        indicator.text = HtmlUtils.toSpannedDefault(sb.toString());
        indicator.setMessageIcon(R.drawable.ic_info);

        indicator.show(0L);
    }
}
