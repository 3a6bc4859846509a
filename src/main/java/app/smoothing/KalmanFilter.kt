package app.smoothing

/**
 * Sliding-window filter of the last [capacity] samples. [getValue] gives their mean (their median
 * when [useMedian]) once at least [minSamples] samples younger than [timeoutMillis] are held.
 *
 * The location state uses it for the vertical speed and the slope between fixes (2 samples, 15),
 * and for a one-minute timer (1, 60).
 */
class KalmanFilter(
    @JvmField val minSamples: Int,
    @JvmField val capacity: Int,
    @JvmField val useMedian: Boolean
) {
    /** Samples older than this are dropped; 0 or less keeps them until pushed out. */
    @JvmField
    var timeoutMillis: Long = 0L

    /** Number of samples held now. */
    @JvmField
    var size: Int = 0

    /** True once [capacity] samples are held. */
    @JvmField
    var full: Boolean = false

    private val values = DoubleArray(capacity)
    private val times = LongArray(capacity)
    // index of the oldest sample
    private var start = 0

    /**
     * Adds a sample; when the window is full the oldest one is replaced.
     */
    @Synchronized
    fun update(value: Double) {
        val now = System.currentTimeMillis()
        dropExpired(now)
        if (size == capacity) {
            start = (start + 1) % capacity
            size--
        }
        val index = (start + size) % capacity
        values[index] = value
        times[index] = now
        size++
        full = size == capacity
    }

    /**
     * Removes all samples.
     */
    @Synchronized
    fun reset() {
        start = 0
        size = 0
        full = false
    }

    /**
     * Mean (or median) of the held samples.
     *
     * @throws FilterException when fewer than [minSamples] recent samples are held
     */
    @Synchronized
    @Throws(FilterException::class)
    fun getValue(): Double {
        dropExpired(System.currentTimeMillis())
        if (size == 0 || size < minSamples) {
            throw FilterException("Not enough samples: $size, required: $minSamples")
        }
        val samples = DoubleArray(size) { values[(start + it) % capacity] }
        if (useMedian) {
            samples.sort()
            val middle = size / 2
            return if (size % 2 == 1) samples[middle] else (samples[middle - 1] + samples[middle]) / 2.0
        }
        return samples.average()
    }

    private fun dropExpired(now: Long) {
        if (timeoutMillis <= 0L) {
            return
        }
        while (size > 0 && now - times[start] > timeoutMillis) {
            start = (start + 1) % capacity
            size--
        }
        full = size == capacity
    }
}
