package app.smoothing

import app.connectivity.StringUtils
import app.dispatch20.PathUtils
import app.locus.background.PaidStorage
import kotlin.math.max
import kotlin.math.min

/**
 * The constructor decides the mode: only a window-built filter may call addSample, and only a
 * key-built filter may call finish. The other call throws ClassCastException.
 */
class SmoothingFilter {
    /**
     * Either the [SampleWindow] of collected samples or the storage key of the smoothed value,
     * depending on the constructor used.
     */
    val window: Any?
    var smoothingFactor: Double
    var smoothedValue = 0.0
    var initialized = false
    var lastUpdateTime: Long = 0

    /**
     * Creates a filter that collects samples in a window of 15 values.
     */
    constructor() {
        window = SampleWindow(15)
        // NaN until addSample stores the sample mean here.
        smoothingFactor = Double.NaN
    }

    /**
     * Constructer for the smoothing filter.
     * @param smoothingFactor is in range (0,1] a smaller smoothing factor makes the filter result
     * react faster to new samples, but the filtered value will show more noise.
     * @param initialValue is used until the first sample is processed.
     * @param key storage key under which the smoothed value is loaded and saved.
     */
    constructor(smoothingFactor: Double, initialValue: Double, key: String?) {
        window = key
        // Written as a negation so NaN fails too, because every comparison with NaN is false.
        if (!(smoothingFactor > 0.0 && smoothingFactor <= 1.0)) {
            throw IllegalArgumentException("Invalid value for smoothing factor: $smoothingFactor")
        }
        this.smoothingFactor = smoothingFactor
        if (StringUtils.hasText(key)) {
            smoothedValue = PaidStorage.sec.getValue(initialValue.toFloat(), key).toDouble()
            // A stored value equal to initialValue counts as never stored, so the first update
            // replaces it.
            initialized = smoothedValue != initialValue.toFloat().toDouble()
        } else {
            smoothedValue = initialValue
            initialized = false
        }
        lastUpdateTime = 0
    }

    /**
     * Add a measurement to the smoothing filter.
     */
    fun update(value: Double) {
        synchronized(this) {
            if (initialized) {
                val deltaTime = System.currentTimeMillis() - lastUpdateTime
                // The gap is clamped to 0.001..5 s. After loading, lastUpdateTime is 0, so the
                // first gap clamps to 5 s.
                val deltaTimeSecs = max(0.001, min(deltaTime.toDouble() / 1000.0, 5.0))
                // A longer gap gives the old value less weight, e.g. a factor of 0.5 over 2 s
                // gives 0.25.
                val localSmooth = Math.pow(smoothingFactor, deltaTimeSecs)
                smoothedValue = PathUtils.combine(1.0, localSmooth, value, localSmooth * smoothedValue)
            } else {
                smoothedValue = value
                initialized = true
            }
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * Stores the mean of the collected samples as [smoothingFactor]. While the sample window is
     * not full or its variance exceeds 10, the difference of the two values is added as a new
     * sample; otherwise the filter is marked as initialized.
     */
    fun addSample(newSample: Double, baseline: Double) {
        val samples = window as SampleWindow
        if (!initialized) {
            // Once nonusedArray is set, the whole capacity is read and not just size.
            val count = if (samples.nonusedArray) samples.capacity else samples.size
            val meanAndVar = if (count == 0) {
                doubleArrayOf(0.0, 0.0)
            } else {
                var sum = 0.0
                var sumOfSquares = 0.0
                for (i in 0 until count) {
                    val sample = (samples.values as DoubleArray)[i]
                    sum += sample
                    sumOfSquares += sample * sample
                }
                val n = count.toDouble()
                val mean = sum / n
                // Variance is E[x²] minus mean²: samples 2 and 4 give 10/2 − 9 = 1.
                doubleArrayOf(mean, sumOfSquares / n - mean * mean)
            }
            smoothingFactor = meanAndVar[0]

            // While nonusedArray is false or the variance is above 10, the filter stays
            // uninitialized and only stores the difference.
            if (samples.nonusedArray.not() || meanAndVar[1] > 10.0) {
                samples.addValue(newSample - baseline)
                return
            }
            if (!initialized) {
                initialized = true
                lastUpdateTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * After everything is done we can write last values to memory.
     */
    fun finish() {
        synchronized(this) {
            // The monitor is reentrant, so the nested lock on the same object does not block.
            val done = synchronized(this) { initialized }
            if (done && StringUtils.hasText(window as String?)) {
                PaidStorage.sec.putPref(smoothedValue.toFloat(), window as String)
            }
        }
    }
}
