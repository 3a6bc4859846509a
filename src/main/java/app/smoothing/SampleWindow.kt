package app.smoothing

/**
 * Ring buffer of the last [capacity] samples. Until the buffer wraps for the first time only the
 * first [size] slots of [values] hold samples; afterwards ([nonusedArray] true) all [capacity]
 * slots do, and each new sample replaces the oldest one.
 */
class SampleWindow(@JvmField val capacity: Int) {

    /** Sample slots, filled in order and then overwritten round-robin. */
    @JvmField
    val values = DoubleArray(capacity)

    /** Number of samples stored before the buffer first wrapped. */
    @JvmField
    var size = 0

    /** True once every slot holds a sample (the buffer has wrapped). */
    @JvmField
    var nonusedArray = false

    // slot the next sample goes to
    private var next = 0

    fun addValue(value: Double) {
        values[next] = value
        next = (next + 1) % capacity
        if (!nonusedArray) {
            size++
            if (next == 0) {
                nonusedArray = true
            }
        }
    }

    fun add(value: Float) {
        addValue(value.toDouble())
    }

    /**
     * Mean of the stored samples, 0 while the window is empty.
     */
    fun average(): Double {
        val count = if (nonusedArray) capacity else size
        if (count == 0) {
            return 0.0
        }
        var sum = 0.0
        for (i in 0 until count) {
            sum += values[i]
        }
        return sum / count
    }
}
