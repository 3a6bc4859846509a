package de

/**
 * Small helpers under the name that their callers use (`de.k_2.n("Invalid segment id: ", id)`).
 */
object k_2 {

    /** [prefix] followed by the text of [value] ("null" for null), as Kotlin's string concatenation. */
    @JvmStatic
    fun n(prefix: String?, value: Any?): String = prefix + value
}
