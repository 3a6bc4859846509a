package listkit

/** Shared empty values. */
object Empty {
    @JvmField
    val LIST: List<Any?> = emptyList()
}
