package app.lorlevik.settings

/**
 * Internal enumerator item.
 */
data class EnumValue(
    val value: String,
    val text: String?,
    val icon: Any? = null
)
