package listkit

/** Kotlin's list builders under the name that MultiTypeHolder calls them by. */
object ListUtils {

    /** A read-only list that holds only [element]. */
    @JvmStatic
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)
}
