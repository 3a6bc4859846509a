package sort

/**
 * Sorts items by key selectors: the first key orders them, each further key breaks ties of the
 * keys before it (values compared in their natural order, nulls first). The result is a new list.
 */
object ItemSorter {

    /** A copy of [items] in ascending order of [key]. */
    @JvmStatic
    fun <T> sortBy(items: Collection<T>, key: (T) -> Comparable<*>?): ArrayList<T> =
        sortByKeys(items, false, key)

    /** A copy of [items] ordered by [keys] in turn; [inverse] reverses the whole order. */
    @JvmStatic
    fun <T> sortByKeys(
        items: Collection<T>,
        inverse: Boolean,
        vararg keys: (T) -> Comparable<*>?
    ): ArrayList<T> {
        val comparator = compareBy(*keys)
        return ArrayList(items).apply { sortWith(if (inverse) comparator.reversed() else comparator) }
    }
}
