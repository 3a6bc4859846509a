package app.dashboard.items

import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import weltatra.android.locus.R

/**
 * Sections of the track screen, in the order the track screen draws them by default (the
 * track screen switches on the ordinal). The user may reorder them: the stored order is the list
 * of constant names (PrefsHolder.prefs), and TrackScreenSectionsFragment shows each section as a
 * row with its [avatar] and [label].
 *
 * @property label name of the section in the list of sections
 * @property avatar icon of the section in the list of sections
 */
enum class GeocacheLogsScreen(
    @JvmField val label: AnnotatedText,
    @JvmField val avatar: ContentHolder
) {
    /** Photos and other media attached to the track. */
    ATTACHMENTS(AnnotatedText(R.string.attachments), ResourceImage(R.drawable.ic_images)),

    /** Statistics of the track with its elevation. */
    STATISTICS(AnnotatedText(R.string.statistics), ResourceImage(R.drawable.ic_statistic)),

    /** Chart of the track's values. */
    CHART(AnnotatedText(R.string.chart), ResourceImage(R.drawable.ic_chart)),

    /** Description and other data of the track. */
    DESCRIPTION(AnnotatedText(R.string.description), ResourceImage(R.drawable.ic_text)),

    /** Waypoints of the track. */
    WAYPOINTS(AnnotatedText(R.string.waypoints), ResourceImage(R.drawable.ic_waypoints_default)),

    /** Warnings along the track. */
    WARNINGS(AnnotatedText(R.string.track_warnings), ResourceImage(R.drawable.ic_warning)),

    /** Intervals (laps) of the track. */
    INTERVALS(AnnotatedText(R.string.intervals), ResourceImage(R.drawable.ic_split)),

    /** Actions on the track. */
    ACTIONS(AnnotatedText(R.string.tools), ResourceImage(R.drawable.ic_tools));

    companion object {

        /**
         * All sections in declaration order.
         */
        @JvmField
        val ALL: List<GeocacheLogsScreen> = entries.toList()
    }
}
