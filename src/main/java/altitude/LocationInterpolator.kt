/*
 * Feeds locations into locationSink and keeps a smoothed heading. addLocation either publishes a
 * location at once, updating heading when two consecutive GPS fixes justify it, or, for two GPS
 * fixes with e(11) above 0.25 where the new one has e(12), launches emitInterpolated to glide
 * there in 20 steps over one second. Each call cancels the running animation. currentLocation is
 * written by both paths and is where the next animation starts.
 */
package altitude

import app.context.FormatUtils
import app.locus.util.AppHelpers
import geometry.LocationUtils
import kotlin.jvm.Volatile
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location

class LocationInterpolator(
    private val scope: CoroutineScope,
    private val locationSink: MutableStateFlow<Location?>
) {
    var lastLocation: Location? = null
    var job: Job? = null
    /** Target of the running animation, set when it starts. */
    var nextLocation: Location? = null
    /** Share of the running animation already emitted, 0 to 1. */
    var progress = 0f
    @Volatile private var currentLocation: Location? = null
    /** Smoothed course of the fixes in degrees, followed by the animation steps. */
    @JvmField
    var heading = 0f

    fun addLocation(location: Location, offsetMeters: DoubleArray, isGnss: Boolean) {
        val previous = lastLocation
        // A new location always wins; a cancelled animation stops at its last emitted step, which
        // is where the next one starts.
        job?.cancel()

        if (previous != null && isGnss && AppHelpers.isGpsLocation(previous)) {
            if ((previous.e(11.toByte()) ?: 0f) > 0.25f) {
                if (AppHelpers.isGpsLocation(location)) {
                    if ((location.e(11.toByte()) ?: 0f) > 0.25f && location.e(12.toByte()) != null) {
                        // Nothing is published here; lastLocation jumps to the target while
                        // currentLocation follows the steps.
                        job = scope.launch { emitInterpolated(location, offsetMeters) }
                        lastLocation = location
                        return
                    }
                }
            }
        }

        if (previous != null && AppHelpers.isGpsLocation(location) && AppHelpers.isGpsLocation(previous)) {
            var updatedHeading: Float? = heading
            // Y difference divided by 1000; e.g. 1000 apart with distance 3 gives 3 per second,
            // which passes the 0.5 check below.
            val timeDelta = (location.Y - previous.Y) * 1.0 / 1000.0
            val distance = LocationUtils.distanceBetween(previous, location)

            if (!(timeDelta <= 0.05) && !(distance <= 0.1)) {
                val speed = location.e(11.toByte()) ?: 0f
                if (!(distance / timeDelta < 0.5) && !(speed <= 0.5f)) {
                    val courseResult = location.e(12.toByte()) ?: LocationUtils.bearingBetween(previous, location).toFloat()
                    // Smallest angle between course and heading; course 350 and heading 10 give
                    // |880 % 360 - 180| = 20, so the course is accepted. Larger than 90 is
                    // rejected only when e(11) is below 1.5.
                    val diff = Math.abs((courseResult - heading + 540.0f) % 360.0f - 180.0f)
                    if (!(diff > 90.0f)) {
                        updatedHeading = courseResult
                    } else if (speed < 1.5f) {
                        updatedHeading = null
                    } else {
                        updatedHeading = courseResult
                    }
                } else {
                    updatedHeading = null
                }
            } else {
                updatedHeading = null
            }

            updatedHeading?.let { heading = it }
        }

        locationSink.value = location
        currentLocation = location
        lastLocation = location
    }

    /**
     * Emits 20 intermediate locations, 50 ms apart, moving from the current location to the
     * shifted target location.
     */
    suspend fun emitInterpolated(targetLocation: Location, offsetMeters: DoubleArray) {
        val currentCoord = currentLocation ?: return

        val currentHeading = heading
        val offsetLon = offsetMeters[1] * 1000.0 / 1000.0
        val newLongitude = targetLocation.E0 + offsetLon
        val offsetLat = offsetMeters[0] * 1000.0 / 1000.0
        val newLatitude = targetLocation.Z + offsetLat
        val finalCoord = Location(newLatitude, newLongitude)

        val bearing = targetLocation.e(12.toByte())
        val courseConsistency = bearing ?: currentHeading
        val diff = Math.abs((courseConsistency - currentHeading + 540.0f) % 360.0f - 180.0f)
        val gnssSpeed = targetLocation.e(11.toByte()) ?: 0.0f
        // Same rule as addLocation; a missing e(12) gives diff 0 and keeps the current heading.
        val validatedHeading = if (diff > 90.0f && gnssSpeed < 1.5f) currentHeading else courseConsistency
        val hDiff = FormatUtils.wrapAngle(validatedHeading - currentHeading, -180.0f, 180.0f)
        val hBase = currentCoord.e(11.toByte()) ?: 0.0f
        val hTarget = targetLocation.e(11.toByte()) ?: 0.0f
        val latDiff = finalCoord.Z - currentCoord.Z
        val lonDiff = finalCoord.E0 - currentCoord.E0

        val plannedSteps = buildList {
            for (index in 1..20) {
                // progress runs 0.05 to 1.0, so step 20 lands exactly on the shifted target, and
                // each step's Y is 50 past the previous one.
                val progress = (index * 50).toFloat() / 1000.0f
                val step = Location(targetLocation)
                val factor = progress.toDouble()
                step.A(currentCoord.E0 + factor * lonDiff)
                step.y(currentCoord.Z + factor * latDiff)
                step.Y = currentCoord.Y + (50 * index)
                // hDiff is limited to -180..180, so 350 toward 10 gives hDiff 20 and headings 351,
                // 352 up to 10.
                step.q(FormatUtils.normalizeAngle360(currentHeading + progress * hDiff))
                step.I(hBase + progress * (hTarget - hBase))
                add(step)
            }
        }

        nextLocation = targetLocation
        progress = 0f
        for (stepLocation in plannedSteps) {
            delay(50L.toDuration(DurationUnit.MILLISECONDS))
            // heading follows each step's e(12), so the next addLocation measures turns from the
            // animated heading.
            stepLocation.e(12.toByte())?.let { heading = it }
            locationSink.value = stepLocation
            currentLocation = stepLocation
            progress += 0.05f
        }
    }
}
