package com.dradenia.kmp.logger

/*
 * The log functions under the names that callers reach them by on Logger: Logger.d, Logger.w,
 * Logger.e and Logger.i (and Logger.logD, Logger.logW, Logger.logE) hand on to logD, logW, logE
 * and logI (LogFunctions.kt, LogD.kt, LogE.kt, LogI.kt).
 */

fun Logger.Companion.d(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) =
    com.dradenia.kmp.logger.logD(message, category, e)

inline fun Logger.Companion.d(e: Throwable? = null, category: LogCategory = LogCategory.CORE, message: () -> String) =
    com.dradenia.kmp.logger.logD(e, category, message)

fun Logger.Companion.logD(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) =
    com.dradenia.kmp.logger.logD(message, category, e)

fun Logger.Companion.w(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) =
    com.dradenia.kmp.logger.logW(message, category, e)

inline fun Logger.Companion.w(e: Throwable? = null, category: LogCategory = LogCategory.CORE, message: () -> String) =
    com.dradenia.kmp.logger.logW(e, category, message)

fun Logger.Companion.logW(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) =
    com.dradenia.kmp.logger.logW(message, category, e)

fun Logger.Companion.e(message: String, category: LogCategory, e: Throwable? = null) =
    com.dradenia.kmp.logger.logE(message, category, e)

fun Logger.Companion.e(message: String, e: Throwable? = null) = com.dradenia.kmp.logger.logE(message, e)

fun Logger.Companion.e(cause: Throwable?, message: String) = com.dradenia.kmp.logger.logE(cause, message)

fun Logger.Companion.logE(message: String, e: Throwable? = null) = com.dradenia.kmp.logger.logE(message, e)

fun Logger.Companion.i(message: String, category: LogCategory = LogCategory.CORE) =
    com.dradenia.kmp.logger.logI(message, category)

inline fun Logger.Companion.i(category: LogCategory = LogCategory.CORE, message: () -> String) =
    com.dradenia.kmp.logger.logI(category, message)
