package ui.semantics

import ranges.FloatRange

/**
 * Representation of a fixed progress bar range.
 */
class ProgressBarRangeInfo(
    /**
     * Current value of progress bar.
     */
    val current: Float,
    /**
     * Number of fixed steps.
     */
    val steps: Int,

    /**
     * Progress bar range.
     */
    val range: FloatRange
) {
    init {
        // NaN never equals itself, so a NaN current would keep equals false even for two instances
        // holding the same values.
        require(!current.isNaN()) { "current must not be NaN" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressBarRangeInfo) return false

        if (current != other.current) return false
        if (range != other.range) return false
        if (steps != other.steps) return false

        return true
    }

    override fun hashCode(): Int {
        var result = current.hashCode()
        result = 31 * result + range.hashCode()
        result = 31 * result + steps
        return result
    }

    override fun toString(): String {
        return "ProgressBarRangeInfo(current=$current, range=$range, steps=$steps)"
    }

    companion object {
        /**
         * Range info with zero progress, zero steps and an empty range.
         */
        val DEFAULT: ProgressBarRangeInfo = ProgressBarRangeInfo(0f, 0, FloatRange(0f, 0f))
    }
}
