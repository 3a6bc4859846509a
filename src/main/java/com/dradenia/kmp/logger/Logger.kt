package com.dradenia.kmp.logger

import app.logging2.CompositeLogger

abstract class Logger {

    companion object {

        /**
         * Custom logger instance. When not set, callers use [LoggerDefault].
         */
        @Volatile
        @JvmField
        var instance: CompositeLogger? = null

        /**
         * Build log tag for the category. When no suffix is defined, a generated one is used.
         */
        @JvmStatic
        fun buildTag(category: LogCategory, suffix: String?): String {
            val tag = suffix ?: LogTagGenerator.getTag(null)
            return category.tagPrefix + tag
        }
    }

}
