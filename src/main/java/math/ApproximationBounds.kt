/*
 * An immutable pair of untyped lower and upper values, compared by value.
 */
package math

data class ApproximationBounds(
    @JvmField val lower: Any?,
    @JvmField val upper: Any?,
)
