package ui

/** Small helpers of the composable screens. */
object UiHelpers {

    /**
     * Key of a per-item instance (a view model kept per item): [prefix] followed by [id], e.g.
     * "TRACK_" and 12 give "TRACK_12", so each id gets its own stored instance.
     */
    @JvmStatic
    fun buildKey(id: Long, prefix: String): String = prefix + id
}
