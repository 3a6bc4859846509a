package com.dradenia.kmp.logger

/*
 * Info logging by category, beside logD/logW (LogFunctions.kt, LogD.kt) and logE (LogE.kt): the
 * line goes to Logger.instance, or to LoggerDefault while no custom logger is set, when the
 * category prints info (category.minPriority). ILogger.info takes no throwable.
 */

/** Info [message] in [category] (CORE when not given). */
fun logI(message: String, category: LogCategory = LogCategory.CORE) {
    if (category.minPriority.value <= LogPriority.INFO.value) {
        (Logger.instance ?: LoggerDefault).info(Logger.buildTag(category, null), message)
    }
}

/** Info with a lazily built message in [category] (CORE when not given). */
inline fun logI(category: LogCategory = LogCategory.CORE, message: () -> String) {
    if (category.minPriority.value <= LogPriority.INFO.value) {
        (Logger.instance ?: LoggerDefault).info(Logger.buildTag(category, null), message())
    }
}
