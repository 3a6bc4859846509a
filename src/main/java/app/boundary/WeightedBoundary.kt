package app.boundary

/**
 * Ordering uses weight alone, so different ids with equal weight compare as 0.
 */
data class WeightedBoundary(
    val osmId: Long,
    val weight: Int,
) : Comparable<WeightedBoundary> {

    /** sorts in descending order - higher the weight, higher the position */
    override fun compareTo(other: WeightedBoundary): Int {
        return other.weight.compareTo(weight)
    }
}
