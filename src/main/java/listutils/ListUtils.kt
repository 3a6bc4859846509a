package listutils

/**
 * Helpers for searching mutable lists.
 */
object ListUtils {

    /**
     * Result of [removeFirst]: the [index] the first matching element stood at (-1 when none
     * matched) and that element, [found] (null when none matched).
     */
    class Match<T>(@JvmField val index: Int, @JvmField val found: T?)

    /**
     * Finds the first element of [list] for which [predicate] gives true; with [remove] it is
     * also taken out of the list, so the elements left over are those that matched nothing.
     */
    @JvmStatic
    fun <T> removeFirst(list: MutableList<T>, remove: Boolean, predicate: (T) -> Any?): Match<T> {
        for (index in list.indices) {
            val item = list[index]
            if (predicate(item) == true) {
                if (remove) {
                    list.removeAt(index)
                }
                return Match(index, item)
            }
        }
        return Match(-1, null)
    }
}
