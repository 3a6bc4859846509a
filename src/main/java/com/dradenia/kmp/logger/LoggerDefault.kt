package com.dradenia.kmp.logger

import android.util.Log

/**
 * Default logging implementation. Only warnings and errors are printed to the Android log.
 */
object LoggerDefault : ILogger {

    /** Other names under which callers read this logger. */
    @JvmField val a = this
    @JvmField val instance = this
    @JvmField val logger = this
    val INSTANCE: LoggerDefault get() = this

    override fun verbose(tag: String, message: String) {
    }

    override fun debug(tag: String, message: String, e: Throwable?) {
    }

    override fun info(tag: String, message: String) {
    }

    override fun warn(tag: String, message: String, e: Throwable?) {
        Log.w(tag, message, e)
    }

    override fun error(tag: String, message: String, e: Throwable?) {
        Log.e(tag, message, e)
    }
}
