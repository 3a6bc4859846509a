/*
 * Holds one child's weight, fill flag and optional cross-axis alignment as mutable fields. It
 * compares and hashes by all three values, and its text always reports flowLayoutData=null.
 */
package app.layout.compose

/**
 * Used to store [weight] of the children.
 */
class RowColumnParentData {
    /**
     * The default of 0f is also what a freshly created instance compares and hashes with.
     */
    @JvmField
    var weight: Float = 0f

    @JvmField
    var fill: Boolean = true

    @JvmField
    var crossAxisAlignment: CrossAxisAlignment? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RowColumnParentData) return false

        // Float.compareTo counts NaN as equal to NaN and 0.0 as different from -0.0, which ==
        // would not do.
        if (weight.compareTo(other.weight) != 0) return false
        if (fill != other.fill) return false
        if (crossAxisAlignment != other.crossAxisAlignment) return false

        return true
    }

    override fun hashCode(): Int {
        var result = weight.hashCode()
        result = 31 * result + fill.hashCode()
        result = 31 * result + (crossAxisAlignment?.hashCode() ?: 0)
        // flowLayoutData is always null
        result = 31 * result
        return result
    }

    override fun toString(): String =
        "RowColumnParentData(weight=$weight, fill=$fill, " +
                "crossAxisAlignment=$crossAxisAlignment, " +
                "flowLayoutData=null)"
}
