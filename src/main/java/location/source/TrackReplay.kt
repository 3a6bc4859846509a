/*
 * Replays a track as simulated GPS fixes, one per second, until the given scope is cancelled.
 * replayTrack picks a mode once: by elapsed time when the track has a total time, by distance at
 * an activity's average speed when it has a nonzero activity id, otherwise by stepping through its
 * stored points in a loop. Each fix gets the current time, goes through
 * LocationTracker.filterLocation, then processLocation; any exception ends the replay and is only
 * logged.
 */
package location.source

import app.activity5.ActivityRegistry
import app.base.BaseApplication
import altitude.LocationTracker
import app.track4.TrackUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import locus.api.objects.extra.Location
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun SimulationRequest.replayTrack(scope: CoroutineScope, app: BaseApplication) {
    try {
        val totalDist = track.L0.d
        val totalTime = track.L0.f
        if (totalTime > 0L) {
            val startMs = System.currentTimeMillis()
            while (scope.isActive) {
                delay(1000.milliseconds)
                setGpsFixed(true, false)
                // The fraction of total time passed so far, e.g. 30000 ms elapsed on a 120000 ms
                // track gives 0.25; when getLocationAtTime returns null, no fix is sent that tick.
                TrackUtils.getLocationAtTime(track, (System.currentTimeMillis() - startMs).toDouble() / totalTime)?.also { loc ->
                    loc.B("gps")
                    loc.Y = System.currentTimeMillis()
                    LocationTracker.filterLocation(loc)
                    processLocation(loc, true)
                }
            }

        } else {
            if (track.K0 != 0) {
                // from its callers: the activity's mean speed in m/s (Activity2.getAvgSpeed); filterLocation
                // smooths the location in place and sets its speed and bearing itself.
                val speedKmh = ActivityRegistry.getActivity2(track.K0).getAvgSpeed()
                val total = totalDist.toDouble()
                val startMs = System.currentTimeMillis()
                while (scope.isActive) {
                    delay(1000.milliseconds)
                    setGpsFixed(true, false)
                    val elapsedSeconds = (System.currentTimeMillis() - startMs) / 1000.0
                    // Fraction of the total distance covered so far, e.g. 10 s at 2 m/s on a 200 m
                    // track gives 0.1.
                    TrackUtils.getLocationAtDistance(track, elapsedSeconds * speedKmh / total)?.also { loc ->
                        loc.B("gps")
                        loc.Y = System.currentTimeMillis()
                        LocationTracker.filterLocation(loc)
                        processLocation(loc, true)
                    }
                }

            } else {
                var pos = 0
                while (scope.isActive) {
                    delay(1000.milliseconds)
                    setGpsFixed(true, false)
                    // Wraps back to the first point after the last, so the track repeats; an empty
                    // point list throws on the index and the replay ends in the catch.
                    if (pos >= track.G0.size) {
                        pos = 0
                    }
                    val position = Location(track.G0[pos])
                    position.B("gps")
                    position.Y = System.currentTimeMillis()
                    LocationTracker.filterLocation(position)
                    processLocation(position, true)
                    pos++
                }
            }
        }

    } catch (e: Exception) {
        val category = LogCategory.f
        if (category.b.a <= 6) {
            (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "startPrivate($app)", e)
        }
    }
}
