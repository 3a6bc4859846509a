/*
 * Carries one sync progress snapshot: a title, an integer progress and optional counter text.
 */
package app.sync2

data class DbSyncProgressInfo(
    val title: String,
    val progress: Int,
    val counter: String?
)
