package app.collections

/**
 * Throw helpers of the array searches, as errors.ErrorUtils is for indexes.
 */
object ArrayChecks {

    /**
     * A search that needs at least one element (the closest value of BoundLambda kind 0, like the
     * standard library's minBy) met an empty array: throws NoSuchElementException.
     */
    @JvmStatic
    fun reportEmpty() {
        throw NoSuchElementException("Array is empty.")
    }
}
