package app.directions

import app.location.guidance.TrackNavigator
import app.directions.readLastRecomputeIndex as lastRecomputeIndex

/**
 * The recompute (route compute type) index of a track navigation, as Java callers read it
 * (TrackGuideActions' navigation icon): [readLastRecomputeIndex] of this package.
 */
object ComputeTypeFormatter {

    /** The compute type index of [navigator]'s track, or the last one used ([readLastRecomputeIndex]). */
    @JvmStatic
    fun readLastRecomputeIndex(navigator: TrackNavigator): Int =
        lastRecomputeIndex(navigator)
}
