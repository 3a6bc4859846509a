/*
 * Logging sink with five abstract priority methods: verbose, debug, warn, error and info. Every
 * other method has a default body that only forwards to one of those five, so an implementation
 * supplies just the five. Verbose and info take no throwable; the other three accept a nullable
 * one.
 */
package com.dradenia.kmp.logger

interface ILogger {

    fun verbose(tag: String, message: String)

    fun debug(tag: String, message: String, e: Throwable?)

    fun warn(tag: String, message: String, e: Throwable?)

    fun error(tag: String, message: String, e: Throwable?)

    fun info(tag: String, message: String)

    /* Other names under which callers log. */

    fun b(tag: String, message: String, e: Throwable?) = debug(tag, message, e)

    fun c(tag: String, message: String, e: Throwable?) = warn(tag, message, e)

    fun d(tag: String, message: String, e: Throwable?) = error(tag, message, e)

    fun e(tag: String, message: String, e: Throwable?) = error(tag, message, e)

    fun w(tag: String, message: String, e: Throwable?) = warn(tag, message, e)

    fun logD(tag: String, message: String, e: Throwable?) = debug(tag, message, e)

    fun logDebug(tag: String, message: String, e: Throwable?) = debug(tag, message, e)

    fun logW(tag: String, message: String, e: Throwable?) = warn(tag, message, e)

    fun logWarning(tag: String, message: String, e: Throwable?) = warn(tag, message, e)

    fun logE(tag: String, message: String, e: Throwable?) = error(tag, message, e)

    fun logError(tag: String, message: String, e: Throwable?) = error(tag, message, e)
}
