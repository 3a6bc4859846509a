package app.sensor4

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import sensor.AxisType

/**
 * Values of one track prepared for its charts: for every point its distance from the start and
 * its time, and for every chartable [SensorType] the point's value (NaN where the point has none).
 * Filled by [fill]; a new dataset is empty and only lists the types it can hold ([sensors]).
 */
class TrackChartDataset {

    /**
     * The values of one type along the track: [distances] (metres from the start), [times]
     * (milliseconds since the epoch) and [values] (in the type's base unit, NaN where unknown),
     * one entry a point.
     */
    class Values(
        val distances: FloatArray,
        val times: LongArray,
        val values: FloatArray,
    ) {
        /** Number of points. */
        val size: Int
            get() = values.size

        /** True when at least one point has a value. */
        fun hasData(): Boolean = values.any { !it.isNaN() }

        /** Smallest known value, or NaN when there is none. */
        fun min(): Float = values.filter { !it.isNaN() }.minOrNull() ?: Float.NaN

        /** Largest known value, or NaN when there is none. */
        fun max(): Float = values.filter { !it.isNaN() }.maxOrNull() ?: Float.NaN
    }

    /**
     * Positions of the points on an X axis ([values], one a point) with their [min] and [max]
     * (both 0 when there are no points).
     */
    class AxisValues(val values: FloatArray) {
        val min: Float = values.minOrNull() ?: 0f
        val max: Float = values.maxOrNull() ?: 0f
    }

    /** The track the dataset was last filled from. */
    var track: Track? = null
        private set

    private val valuesByType = HashMap<String, Values>()

    private var distanceAxis = AxisValues(FloatArray(0))

    private var timeAxis = AxisValues(FloatArray(0))

    /** Every type this dataset can hold, in the order of their codes. */
    fun sensors(): List<SensorType> = SensorCodes.all

    /**
     * Positions of the points on the [axis]: metres from the start for [AxisType.DISTANCE],
     * seconds from the first point for [AxisType.TIME].
     */
    fun getAxisValues(axis: AxisType): AxisValues = when (axis) {
        AxisType.DISTANCE -> distanceAxis
        AxisType.TIME -> timeAxis
    }

    /** The values of [type], or null when the dataset holds no track. */
    fun getValues(type: SensorType): Values? = valuesByType[type.name]

    /**
     * Reads the values of all types from [track]; null empties the dataset.
     */
    fun fill(track: Track?) {
        this.track = track
        valuesByType.clear()
        distanceAxis = AxisValues(FloatArray(0))
        timeAxis = AxisValues(FloatArray(0))
        val points = track?.points ?: return
        val count = points.size

        // distance along the track and time of every point
        val distances = FloatArray(count)
        val times = LongArray(count)
        for (i in 0 until count) {
            val loc = points[i]
            distances[i] = if (i == 0) 0f else distances[i - 1] + points[i - 1].distanceTo(loc)
            times[i] = loc.time
        }
        distanceAxis = AxisValues(distances.copyOf())
        timeAxis = AxisValues(FloatArray(count) { (times[it] - times[0]) / 1000f })

        val altitude = FloatArray(count) { points[it].altitude?.toFloat() ?: Float.NaN }
        val speed = FloatArray(count) { speedAt(points, distances, it) }
        val pace = FloatArray(count) {
            // seconds per kilometre; too slow a move has no meaningful pace
            if (speed[it].isNaN() || speed[it] < MIN_PACE_SPEED) Float.NaN else 1000f / speed[it]
        }
        val slope = FloatArray(count) { slopeAt(altitude, distances, it) }

        put(SensorType.ALTITUDE, distances, times, altitude)
        put(SensorType.SPEED, distances, times, speed)
        put(SensorType.PACE, distances, times, pace)
        put(SensorType.SLOPE, distances, times, slope)
        put(SensorType.HEART_RATE, distances, times,
            FloatArray(count) { points[it].f(Location.KEY_HEART_RATE)?.toFloat() ?: Float.NaN })
        put(SensorType.CADENCE, distances, times,
            FloatArray(count) { points[it].f(Location.KEY_CADENCE)?.toFloat() ?: Float.NaN })
        put(SensorType.POWER, distances, times,
            FloatArray(count) { points[it].e(Location.KEY_POWER) ?: Float.NaN })
        put(SensorType.ACCURACY, distances, times,
            FloatArray(count) { (points[it].accuracyHor ?: points[it].accuracy) ?: Float.NaN })
        put(SensorType.TEMPERATURE, distances, times,
            FloatArray(count) { points[it].e(Location.KEY_TEMPERATURE) ?: Float.NaN })
        put(SensorType.SPEED_SENSOR, distances, times,
            FloatArray(count) { points[it].e(Location.KEY_SENSOR_SPEED) ?: Float.NaN })
    }

    private fun put(type: SensorType, distances: FloatArray, times: LongArray, values: FloatArray) {
        valuesByType[type.name] = Values(distances, times, values)
    }

    /** Recorded speed of the point, else the speed from the previous point's distance and time. */
    private fun speedAt(points: List<Location>, distances: FloatArray, i: Int): Float {
        points[i].speed?.let { return it }
        if (i == 0) {
            return Float.NaN
        }
        val dt = (points[i].time - points[i - 1].time) / 1000f
        return if (dt > 0f) (distances[i] - distances[i - 1]) / dt else Float.NaN
    }

    /**
     * Rise over run between the point and the nearest earlier point at least [SLOPE_DISTANCE]
     * back, so that short steps with rounded altitudes don't give wild values.
     */
    private fun slopeAt(altitude: FloatArray, distances: FloatArray, i: Int): Float {
        if (altitude[i].isNaN()) {
            return Float.NaN
        }
        var j = i - 1
        while (j >= 0 && distances[i] - distances[j] < SLOPE_DISTANCE) {
            j--
        }
        if (j < 0 || altitude[j].isNaN()) {
            return Float.NaN
        }
        val run = distances[i] - distances[j]
        return if (run > 0f) (altitude[i] - altitude[j]) / run else Float.NaN
    }

    private companion object {
        /** Minimal distance [m] over which the slope is measured. */
        const val SLOPE_DISTANCE = 20f

        /** Speed [m/s] below which no pace is given. */
        const val MIN_PACE_SPEED = 0.3f
    }
}
