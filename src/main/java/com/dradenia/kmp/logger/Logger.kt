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
    }

}
