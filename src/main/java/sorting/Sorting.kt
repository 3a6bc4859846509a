package sorting

/**
 * Sorting of lists into new lists.
 */
object Sorting {

    /**
     * New list of [items] ordered by the value [selector] gives for each (nulls first); items
     * with equal values keep their order.
     */
    @JvmStatic
    fun <T, R : Comparable<R>> sortBy(items: Iterable<T>, selector: (T) -> R?): ArrayList<T> =
        ArrayList(items.sortedWith(compareBy(selector)))
}
