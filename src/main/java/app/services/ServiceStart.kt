package app.services

import android.content.Context
import android.content.Intent
import android.os.Build
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Starts the service that [intent] names. With [foreground] (Android 8+) it goes through
 * startForegroundService, so the service must call startForeground soon after; otherwise through
 * startService. The system refuses some starts (a background app starting a service:
 * IllegalStateException; a service it may not start: SecurityException): such a refusal is logged
 * under [log] (tag, action) and false is returned. True when the start request was accepted.
 */
fun startServiceCompat(context: Context, intent: Intent, foreground: Boolean, log: Pair<String, String>): Boolean {
    return try {
        if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
        true
    } catch (e: IllegalStateException) {
        logStartFailure(log, e)
        false
    } catch (e: SecurityException) {
        logStartFailure(log, e)
        false
    }
}

private fun logStartFailure(log: Pair<String, String>, e: Exception) {
    val category = LogCategory.CORE
    if (category.minPriority.value <= 6) {
        (Logger.instance ?: LoggerDefault).error(
            Logger.buildTag(category, log.first), "${log.second}(), unable to start the service", e
        )
    }
}
