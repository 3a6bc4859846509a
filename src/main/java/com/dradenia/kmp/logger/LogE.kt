package com.dradenia.kmp.logger

/*
 * Error logging by category: the line goes to Logger.instance, or to LoggerDefault while no
 * custom logger is set, when the category prints errors (category.minPriority). The tag is
 * Logger.buildTag(category, null).
 */

/** Error with a lazily built message in [category] (CORE when not given) and its cause [e]. */
inline fun logE(e: Throwable? = null, category: LogCategory = LogCategory.CORE, message: () -> String) {
    if (category.minPriority.value <= LogPriority.ERROR.value) {
        categoryLogger().error(Logger.buildTag(category, null), message(), e)
    }
}

/** Error [message] in [category] with its cause [e]. */
fun logE(message: String, category: LogCategory, e: Throwable? = null) {
    if (category.minPriority.value <= LogPriority.ERROR.value) {
        categoryLogger().error(Logger.buildTag(category, null), message, e)
    }
}

/** Error [message] in the CORE category with its cause [e]. */
fun logE(message: String, e: Throwable? = null) {
    logE(message, LogCategory.CORE, e)
}
