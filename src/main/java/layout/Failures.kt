package layout

/**
 * The failure of a `when` over an enum that met no branch, as compiled Kotlin throws it
 * (NoWhenBranchMatchedException).
 */
object Failures {
    @JvmStatic
    fun unreachable(): Nothing = throw NoWhenBranchMatchedException()
}
