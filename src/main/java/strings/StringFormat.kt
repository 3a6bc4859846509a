package strings

import com.google.common.base.Strings

/** Formatting that never fails on a bad template: Guava's lenient %s substitution. */
object StringFormat {
    @JvmStatic
    fun formatLenient(template: String?, vararg args: Any?): String =
        Strings.lenientFormat(template, *args)
}
