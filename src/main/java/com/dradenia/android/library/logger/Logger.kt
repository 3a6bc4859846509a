/*
 * Forwards error and warning messages to the shared logger under the CORE category, each tagged
 * from the stack frames outside this object. Every public method builds a tag, checks the
 * category's minimum level against a fixed priority, then uses the shared logger, or LoggerDefault
 * when none is set.
 */
package com.dradenia.android.library.logger

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LogTagGenerator
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Logging helpers that forward messages to the shared logger, tagged by the calling class.
 */
object Logger {

    @JvmStatic
    fun logError(message: String?) {
        // The tag is built before the level check, so the stack walk runs even when the message is
        // then dropped.
        val tag = createLogTag()
        val category = LogCategory.CORE
        // 6 is the error priority
        if (category.minLevel.priority <= 6) {
            val logger = com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault
            // A null message is sent as the text "null" through toString.
            logger.error(com.dradenia.kmp.logger.Logger.buildTag(category, tag), message.toString(), null)
        }
    }

    @JvmStatic
    fun logError(t: Exception?, message: String?) {
        val tag = createLogTag()
        val category = LogCategory.CORE
        // 6 is the error priority
        if (category.minLevel.priority <= 6) {
            val logger = com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault
            logger.error(com.dradenia.kmp.logger.Logger.buildTag(category, tag), message.toString(), t)
        }
    }

    @JvmStatic
    fun logWarning(message: String?) {
        val tag = createLogTag()
        val category = LogCategory.CORE
        // 5 is the warning priority
        if (category.minLevel.priority <= 5) {
            val logger = com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault
            logger.warn(com.dradenia.kmp.logger.Logger.buildTag(category, tag), message.toString(), null)
        }
    }

    @JvmStatic
    fun logWarning(t: Exception?, message: String?) {
        val tag = createLogTag()
        val category = LogCategory.CORE
        // 5 is the warning priority
        if (category.minLevel.priority <= 5) {
            val logger = com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault
            logger.warn(com.dradenia.kmp.logger.Logger.buildTag(category, tag), message.toString(), t)
        }
    }

    /**
     * Captures the current stack and drops every frame whose class name contains this object's
     * name, which covers createLogTag and the calling log method. Only the remaining caller frames
     * are handed to LogTagGenerator.
     */
    private fun createLogTag(): String {
        val className: String = Logger::class.java.name
        return Throwable()
            .stackTrace
            .filter { element ->
                !element.className.contains(className)
            }.map { t ->
                com.dradenia.kmp.logger.StackTraceElement(t)
            }.let { trace ->
                LogTagGenerator.generate(*trace.toTypedArray())
            }
    }
}
