/*
 * Logs the reasons the system recorded for earlier deaths of this app's process, each one once. It
 * reads the exit history from ActivityManager, keeps only entries newer than a timestamp stored in
 * a preference, and walks them oldest first. Crash-like reasons are logged as errors and the rest
 * as info. For native crashes and ANRs, up to 16 KB of the trace is also logged: ANR traces as
 * UTF-8 text, and native traces reduced to their printable strings. After the loop the newest
 * timestamp is saved, so a later call skips everything already logged.
 */
package app.exitlog

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.ByteArrayOutputStream

object ProcessExitLogger {

    /**
     * Holds the timestamp of the newest exit already logged; it is declared with a default of 0L
     * under its key.
     */
    private val lastExitTimePref by lazy {
        PrefLong("KEY_PROCESS_EXIT_LOG_LAST", 0L)
    }

    fun logPreviousProcessExits(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        // Passing 0 for both the pid and the maximum count asks for every recorded exit of this
        // package.
        val exits = activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 0)
        val lastExitTime = lastExitTimePref.i()

        // Strict greater-than drops entries at or before the stored time. Sorting ascending logs
        // the exits in order and makes newExits.last() the newest one.
        val newExits = exits.filter { it.timestamp > lastExitTime }
            .sortedBy { it.timestamp }

        if (newExits.isNotEmpty()) {
            for (exit in newExits) {
                // Unlisted reason codes keep their raw number, for example "UNKNOWN(42)".
                val reason = when (exit.reason) {
                    ApplicationExitInfo.REASON_UNKNOWN -> "UNKNOWN"
                    ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
                    ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
                    ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
                    ApplicationExitInfo.REASON_CRASH -> "CRASH"
                    ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
                    ApplicationExitInfo.REASON_ANR -> "ANR"
                    ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION_FAILURE"
                    ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION_CHANGE"
                    ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE_USAGE"
                    ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
                    ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
                    ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY_DIED"
                    ApplicationExitInfo.REASON_OTHER -> "OTHER"
                    else -> "UNKNOWN(${exit.reason})"
                }
                // The description part is added only when the exit has one; pss and rss are
                // reported in kilobytes.
                val details = buildString {
                    append("previous process exit: ").append(reason)
                    append(" (status=").append(exit.status)
                    append(", importance=").append(exit.importance)
                    append(", pss=").append(exit.pss).append("KB")
                    append(", rss=").append(exit.rss).append("KB")
                    append(", at=").append(exit.timestamp)
                    exit.description?.let { append(", desc=").append(it) }
                    append(")")
                }
                // These seven reasons are logged as errors, while any other reason, such as
                // EXIT_SELF or USER_REQUESTED, goes to the info level.
                if (exit.reason == ApplicationExitInfo.REASON_CRASH ||
                    exit.reason == ApplicationExitInfo.REASON_CRASH_NATIVE ||
                    exit.reason == ApplicationExitInfo.REASON_ANR ||
                    exit.reason == ApplicationExitInfo.REASON_SIGNALED ||
                    exit.reason == ApplicationExitInfo.REASON_LOW_MEMORY ||
                    exit.reason == ApplicationExitInfo.REASON_INITIALIZATION_FAILURE ||
                    exit.reason == ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE
                ) {
                    val category = LogCategory.CORE
                    if (category.minLevel.priority <= 6) {
                        val logger: ILogger = Logger.delegate ?: LoggerDefault
                        logger.logE(Logger.getTag(category, null), details, null)
                    }
                } else {
                    val category = LogCategory.CORE
                    if (category.minLevel.priority <= 4) {
                        val logger: ILogger = Logger.delegate ?: LoggerDefault
                        logger.info(Logger.buildTag(category, null), details)
                    }
                }

                // Log native traces (tombstone / ANR trace) if available
                if (exit.reason == ApplicationExitInfo.REASON_CRASH_NATIVE ||
                    exit.reason == ApplicationExitInfo.REASON_ANR) {
                    // Any failure while reading the trace is logged as a warning and yields null,
                    // so the summary line already logged stands and the loop moves on to the next
                    // exit.
                    val traceBytes = try {
                        exit.getTraceInputStream()?.use { input ->
                            val buffer = ByteArrayOutputStream()
                            val tmp = ByteArray(8192)
                            val maxBytes = 16384 // cap at 16 KB
                            // Each read asks for at most the space left under the cap. A
                            // 20000-byte trace is read as 8192 + 8192 bytes, and the rest is
                            // dropped; a read returning 0 or -1 ends early.
                            while (buffer.size() < maxBytes) {
                                val n = input.read(tmp, 0, minOf(tmp.size, maxBytes - buffer.size()))
                                if (n <= 0) break
                                buffer.write(tmp, 0, n)
                            }
                            // An empty trace yields null, so no trace line is logged for it.
                            if (buffer.size() > 0) buffer.toByteArray() else null
                        }
                    } catch (e: Throwable) {
                        val category = LogCategory.CORE
                        if (category.minLevel.priority <= 5) {
                            val logger: ILogger = Logger.delegate ?: LoggerDefault
                            logger.logW(Logger.getTag(category, null), "readTraceBytes()", e)
                        }
                        null
                    }
                    if (traceBytes != null) {
                        val category = LogCategory.CORE
                        if (category.minLevel.priority <= 6) {
                            val logger: ILogger = Logger.delegate ?: LoggerDefault
                            val tag = Logger.getTag(category, null)
                            // Native trace bytes are kept only as runs of printable ASCII
                            // (32..126). Any other byte ends a run, which is kept if it has at
                            // least 4 characters and differs from the string kept just before it.
                            // The bytes "abc\0abcd\0abcd" therefore give a single "abcd".
                            val formatted = if (exit.reason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
                                // Extract runs of at least 4 printable characters from the native trace.
                                val strings = mutableListOf<String>()
                                val sb = StringBuilder()
                                for (b in traceBytes) {
                                    val ch = b.toInt() and 0xFF
                                    if (ch in 32..126) {
                                        sb.append(ch.toChar())
                                    } else {
                                        if (sb.length >= 4) {
                                            val s = sb.toString()
                                            if (strings.lastOrNull() != s) strings.add(s)
                                        }
                                        sb.clear()
                                    }
                                }
                                // Flushes a printable run that reaches the end of the buffer,
                                // since no non-printable byte follows to close it.
                                if (sb.length >= 4) {
                                    val s = sb.toString()
                                    if (strings.lastOrNull() != s) strings.add(s)
                                }
                                sb.clear()
                                strings.joinToString("\n")
                            } else {
                                // ANR traces are decoded whole as UTF-8 text.
                                String(traceBytes, Charsets.UTF_8)
                            }
                            logger.logE(tag, "previous process exit trace:\n$formatted", null)
                        }
                    }
                }
            }

            // Save the latest exit timestamp so we don't log it again
            val latestTimestamp = newExits.last().timestamp
            // This runs only when there were new exits, so an empty check leaves the stored
            // timestamp unchanged.
            lastExitTimePref.set(latestTimestamp)
        }
    }
}
