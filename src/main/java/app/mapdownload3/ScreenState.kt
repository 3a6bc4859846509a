package app.mapdownload3

/**
 * Represents the state of the screen at any given time.
 */
data class ScreenState(
    val isCalculating: Boolean,
    val error: CharSequence?,
    val version: Long,
)
