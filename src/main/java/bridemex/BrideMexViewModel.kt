/*
 * Loads the track from the arguments, derives its warning rows, keeps only those of type 50, and
 * seeds a state flow with the warning named by the "selected" argument. That warning is looked up
 * by id among all rows and then matched among the kept rows. The flow is left null when nothing
 * matches.
 */
package bridemex

import android.os.Bundle
import app.dialog.EventViewModel
import app.track.TrackRangeStats
import app.track4.TrackUtils2
import app.track.Warning as Warning2
import app.track.WarningConverter
import app.connectivity.StringUtils
import kotlinx.coroutines.flow.MutableStateFlow
import locus.api.objects.geoData.Track
import java.util.UUID

class BrideMexViewModel(val args: Bundle) : EventViewModel() {

    val track: Track
    val routeItems: ArrayList<Pair<TrackRangeStats, Warning2>>
    val filteredItems: ArrayList<Pair<TrackRangeStats, Warning2>>
    val uiState: MutableStateFlow<Warning2?>

    /** The rows that the sheet lists: [filteredItems]. */
    val items: ArrayList<Pair<TrackRangeStats, Warning2>>
        get() = filteredItems

    init {
        // A missing track ends construction with IllegalStateException.
        val t = TrackUtils2.getTrackFromBundle(args)
        if (t == null) {
            throw IllegalStateException("Unable to load track from 'Bundle'")
        }
        this.track = t

        @Suppress("UNCHECKED_CAST")
        this.routeItems = WarningConverter(126, this.track, true).items as ArrayList<Pair<TrackRangeStats, Warning2>>
        // A type that is not numeric parses to null and is dropped along with every other value
        // besides 50.
        this.filteredItems = this.routeItems.filterTo(ArrayList()) { item ->
            item.second.type.toIntOrNull() == 50
        }

        // A missing or blank "selected" string means no preselection; a malformed one makes
        // UUID.fromString throw.
        val sel = args.getString("selected").takeIf { StringUtils.hasText(it) }
        val found = if (sel != null) {
            val uuid = UUID.fromString(sel)
            routeItems.find { it.second.id == uuid }
        } else null

        // the selected warning is matched against the filtered list by range and content
        val preselected = if (found != null) {
            val range = found.first
            val warn = found.second
            // The flow holds the kept row's own warning instance; a selected warning outside the
            // kept rows yields null.
            filteredItems.find { item ->
                val range2 = item.first
                val warn2 = item.second
                range2.startIndex == range.startIndex && range2.endIndex == range.endIndex &&
                        warn2.localization == warn.localization && warn2.type == warn.type
            }?.second
        } else null

        this.uiState = MutableStateFlow(preselected)
    }
}
