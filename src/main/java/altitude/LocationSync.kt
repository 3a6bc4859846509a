package altitude

import app.location.guidance.TrackNavigator
import app.locus.util2.LocusUtils
import app.smoothing.SmoothingFilter
import kotlinx.coroutines.delay
import locus.api.objects.extra.Location

/**
 * Keeps the speed statistics of [LocationTracker] in step with the received locations.
 *
 * [onLocationChanged] runs in the tracker's scope for every new location (a newer location
 * cancels a run still in progress): it feeds the smoothed speed, the smoothed speed while moving
 * (in general and for the activity of the running navigation) and the interval between GNSS fixes
 * ([LocationTracker.stopTimer]). [observe] runs for the life of the tracker and writes the
 * smoothed speeds to storage every minute, under the keys they are loaded from, so that a new
 * start begins with the learned values.
 */
object LocationSync {

    /** How often the smoothed speeds are written to storage. */
    private const val SAVE_INTERVAL_MILLIS = 60_000L

    /** Time of the previous GNSS fix handled here, 0 before the first. */
    @Volatile
    private var previousFixTime = 0L

    /**
     * Writes the smoothed speeds to storage every [SAVE_INTERVAL_MILLIS] until the scope is
     * cancelled.
     */
    suspend fun observe() {
        while (true) {
            delay(SAVE_INTERVAL_MILLIS)
            saveSpeeds()
        }
    }

    /**
     * Updates the speed statistics with a new location. Only GNSS fixes carry a measured speed;
     * other locations change nothing.
     */
    suspend fun onLocationChanged(loc: Location) {
        if (!loc.isGpsLocation) {
            return
        }

        // interval between two fixes, in seconds (update rate of the receiver)
        val previous = previousFixTime
        previousFixTime = loc.time
        if (previous > 0L && loc.time > previous) {
            LocationTracker.stopTimer.update((loc.time - previous) / 1000.0)
        }

        val speed = loc.speed ?: return
        LocationTracker.speed.update(speed.toDouble())
        if (speed <= LocationTracker.MIN_SPEED) {
            return
        }

        // speed while moving, in general and for the activity of the current navigation
        LocationTracker.movingSpeed.update(speed.toDouble())
        activityFilter()?.update(speed.toDouble())
    }

    /**
     * Filter of the activity that the running navigation uses (the same codes as
     * [LocationTracker.getSpeedForActivity]), null when no track navigation runs.
     */
    private fun activityFilter(): SmoothingFilter? {
        val guide = if (LocusUtils.cache != null) LocusUtils.getCache().currentGuide else null
        if (guide !is TrackNavigator) {
            return null
        }
        return when (guide.speedMode) {
            6, 0, 1, 7 -> LocationTracker.carSpeed
            2, 4, 9, 5, 13, 8 -> LocationTracker.cycleSpeed
            3, 10, 11 -> LocationTracker.footSpeed
            else -> null
        }
    }

    /** Writes the smoothed speeds that have a storage key. */
    private fun saveSpeeds() {
        LocationTracker.movingSpeed.finish()
        LocationTracker.carSpeed.finish()
        LocationTracker.cycleSpeed.finish()
        LocationTracker.footSpeed.finish()
    }
}
