package com.dradenia.kmp.logger

/*
 * Debug logging with a lazily built message, the lambda form beside logD(String) of
 * LogFunctions.kt (same shape as logW { } and logE { }).
 */

/** Debug with a lazily built message in [category] (CORE when not given) and its cause [e]. */
inline fun logD(e: Throwable? = null, category: LogCategory = LogCategory.CORE, message: () -> String) {
    if (category.minPriority.value <= LogPriority.DEBUG.value) {
        (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), message(), e)
    }
}
