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

        /*
         * Other names under which callers read [instance] (Java reads them as fields, so they are
         * fields too). They hold the same logger: set it with [install] only.
         */
        @Volatile @JvmField var logger: CompositeLogger? = null
        @Volatile @JvmField var a: CompositeLogger? = null
        @Volatile @JvmField var customLogger: CompositeLogger? = null
        @Volatile @JvmField var delegate: CompositeLogger? = null
        @Volatile @JvmField var current: CompositeLogger? = null
        @Volatile @JvmField var INSTANCE: CompositeLogger? = null
        @Volatile @JvmField var activeLogger: CompositeLogger? = null

        /**
         * Sets the custom logger, [instance] and its other names together.
         */
        @JvmStatic
        fun install(custom: CompositeLogger?) {
            instance = custom
            logger = custom
            a = custom
            customLogger = custom
            delegate = custom
            current = custom
            INSTANCE = custom
            activeLogger = custom
        }

        /**
         * Build log tag for the category. When no suffix is defined, a generated one is used.
         */
        @JvmStatic
        fun buildTag(category: LogCategory, suffix: String?): String {
            val tag = suffix ?: LogTagGenerator.getTag(null)
            return category.tagPrefix + tag
        }

        /* Other names under which callers build the tag. */

        @JvmStatic
        fun createTag(category: LogCategory, suffix: String?) = buildTag(category, suffix)

        @JvmStatic
        fun getTag(category: LogCategory, suffix: String?) = buildTag(category, suffix)

        @JvmStatic
        fun tag(category: LogCategory, suffix: String?) = buildTag(category, suffix)

        @JvmStatic
        fun a(category: LogCategory, suffix: String?) = buildTag(category, suffix)

        @JvmStatic
        fun tagFor(category: LogCategory, suffix: String?) = buildTag(category, suffix)

        @JvmStatic
        fun tagOf(category: LogCategory, suffix: String?) = buildTag(category, suffix)

        /*
         * Other names under which callers log: d, w, e and i (and logD, logW, logE) hand on to
         * logD, logW, logE and logI (LogFunctions.kt, LogD.kt, LogE.kt, LogI.kt).
         */

        fun d(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) =
            com.dradenia.kmp.logger.logD(message, category, e)

        inline fun d(e: Throwable? = null, category: LogCategory = LogCategory.CORE, message: () -> String) =
            com.dradenia.kmp.logger.logD(e, category, message)

        fun logD(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) =
            com.dradenia.kmp.logger.logD(message, category, e)

        fun w(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) =
            com.dradenia.kmp.logger.logW(message, category, e)

        fun w(message: String, e: Throwable?) = com.dradenia.kmp.logger.logW(message, e)

        inline fun w(e: Throwable? = null, category: LogCategory = LogCategory.CORE, message: () -> String) =
            com.dradenia.kmp.logger.logW(e, category, message)

        fun logW(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) =
            com.dradenia.kmp.logger.logW(message, category, e)

        fun e(message: String, category: LogCategory, e: Throwable? = null) =
            com.dradenia.kmp.logger.logE(message, category, e)

        fun e(message: String, e: Throwable? = null) = com.dradenia.kmp.logger.logE(message, e)

        fun e(cause: Throwable?, message: String) = com.dradenia.kmp.logger.logE(cause, message)

        inline fun e(e: Throwable? = null, category: LogCategory = LogCategory.CORE, message: () -> String) =
            com.dradenia.kmp.logger.logE(e, category, message)

        fun logE(message: String, e: Throwable? = null) = com.dradenia.kmp.logger.logE(message, e)

        fun i(message: String, category: LogCategory = LogCategory.CORE) =
            com.dradenia.kmp.logger.logI(message, category)

        inline fun i(category: LogCategory = LogCategory.CORE, message: () -> String) =
            com.dradenia.kmp.logger.logI(category, message)
    }

}
