/*
 * Holds a screen's name and class, with optional start mode and arguments.
 */
package app.ui4

data class AnalyticsParams(
    val screenName: String,
    val screenClass: String,
    val startMode: String? = null,
    val arguments: String? = null,
)
