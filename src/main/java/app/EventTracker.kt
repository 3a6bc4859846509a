package app

import o.Logger

/**
 * Records issues that the code meets but can go on from (DashboardView: a cell that is not in
 * its row). Each issue has its own code, so that its log line can be found.
 */
object EventTracker {

    /**
     * Logs the issue [code] with its [message].
     */
    fun logIssue(code: Int, message: String) {
        Logger.logW("EventTracker", "issue $code: $message")
    }
}
