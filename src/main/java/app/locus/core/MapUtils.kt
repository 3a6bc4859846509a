package app.locus.core

/** Map helpers under the name that the first commit's Java files call them by. */
object MapUtils {

    /** A read-only map of [pairs], in their order (Kotlin's mapOf; a later key wins). */
    @JvmStatic
    fun <K, T> V(vararg pairs: Pair<K, T>): Map<K, T> = mapOf(*pairs)
}
