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
