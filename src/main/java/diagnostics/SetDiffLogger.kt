package diagnostics

import app.log.Logger2

/**
 * Logs the elements of one set that the other lacks (OfflineRouter: request params that the
 * profile doesn't support, and profile params that the request doesn't set).
 */
object SetDiffLogger {

    @JvmStatic
    fun logDifference(set: Set<*>, other: Set<*>, message: String) {
        val difference = set.filter { it !in other }
        if (difference.isNotEmpty()) {
            Logger2.warnWithCaller(message + difference.joinToString())
        }
    }
}
