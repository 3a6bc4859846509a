package listkit

/** Kotlin's collection functions under the name that MultiTypeHolder calls them by. */
object ListExt {

    /** The elements of [items] in the order of [comparator], as a new list. */
    @JvmStatic
    fun <T> sortedWith(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)

    /** The last element of [items], or null when it is empty. */
    @JvmStatic
    fun <T> lastOrNull(items: List<T>): T? = items.lastOrNull()

    /** The elements of [items] as a new list. */
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()
}
