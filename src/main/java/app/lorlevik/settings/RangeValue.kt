package app.lorlevik.settings

/**
 * Internal option range/slider item.
 */
data class RangeValue(
    val value: Float,
    val text: String?,
    val icon: Any? = null
)
