package app.report

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Crash-report log of the app: messages that describe what happened shortly before a failure,
 * kept for the diagnosis of a later crash.
 *
 * No crash-reporting service is part of this build, so the messages go to the app log (the
 * logger set in [Logger.instance], else [LoggerDefault]), which is where the app's own crash
 * report looks for the story before a failure.
 */
class CrashReporter private constructor() {

    /**
     * Adds [message] to the crash-report log. The caller carries on; nothing is thrown.
     */
    fun log(message: String) {
        val category = LogCategory.CORE
        (Logger.instance ?: LoggerDefault).info(Logger.buildTag(category, TAG), message)
    }

    /**
     * Reports [e], a failure the caller has handled (a non-fatal one), with [details] that tell
     * what was being done. [details] is built only here, when the report is written. The caller
     * carries on; nothing is thrown.
     */
    fun report(e: Throwable, details: () -> String) {
        val category = LogCategory.CORE
        (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, TAG), details(), e)
    }

    companion object {

        private const val TAG = "CrashReporter"

        private val instance = CrashReporter()

        /**
         * The shared crash-report log.
         */
        @JvmStatic
        fun get(): CrashReporter = instance
    }
}
