package app.directions

import app.locus.background.PaidStorage
import app.location.guidance.TrackNavigator
import app.map.util.LocusUtils

/**
 * Get directions recompute value of the track, or the last used one.
 */
fun readLastRecomputeIndex(navigator: TrackNavigator): Int {
    // A track width of 100 falls back to the stored preference. That preference defaults to 0.
    return LocusUtils.getTrackWidth(navigator.track).takeIf { it != 100 } ?: (PaidStorage.prim.getPref(
        0,
        "KEY_I_DIRECTIONS_LAST_RECOMPUTE",
    ) as Number).toInt()
}
