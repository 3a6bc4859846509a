package com.dradenia.kmp.logger

/*
 * Debug and warning logging by category (errors: LogE.kt): the line goes to Logger.instance, or
 * to LoggerDefault while no custom logger is set, when the category prints that priority
 * (category.minPriority). The tag is Logger.buildTag(category, null).
 */

/** Debug [message] in [category] (CORE when not given), with an optional cause [e]. */
fun logD(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) {
    if (category.minPriority.value <= LogPriority.DEBUG.value) {
        categoryLogger().debug(Logger.buildTag(category, null), message, e)
    }
}

/** Warning [message] in [category] (CORE when not given), with an optional cause [e]. */
fun logW(message: String, category: LogCategory = LogCategory.CORE, e: Throwable? = null) {
    if (category.minPriority.value <= LogPriority.WARN.value) {
        categoryLogger().warn(Logger.buildTag(category, null), message, e)
    }
}

/** Warning [message] in the CORE category with its cause [e]. */
fun logW(message: String, e: Throwable?) {
    logW(message, LogCategory.CORE, e)
}

/** Warning with a lazily built message in [category] (CORE when not given) and its cause [e]. */
inline fun logW(e: Throwable? = null, category: LogCategory = LogCategory.CORE, message: () -> String) {
    if (category.minPriority.value <= LogPriority.WARN.value) {
        categoryLogger().warn(Logger.buildTag(category, null), message(), e)
    }
}
