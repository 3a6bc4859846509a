package com.dradenia.kmp.logger

/*
 * Category logging with a lazily built message: the message lambda runs only when the category
 * prints that priority (category.minPriority), and the line goes to Logger.instance, or to
 * LoggerDefault while no custom logger is set. The tag is Logger.buildTag(category, null).
 */

@PublishedApi
internal fun categoryLogger(): ILogger = Logger.instance ?: LoggerDefault

/** Debug message in [category]. */
inline fun d(category: LogCategory, message: () -> String) {
    if (category.minPriority.value <= LogPriority.DEBUG.value) {
        categoryLogger().debug(Logger.buildTag(category, null), message(), null)
    }
}

/** Debug message in [category] (same as [d]). */
inline fun cDebug(category: LogCategory, message: () -> String) {
    if (category.minPriority.value <= LogPriority.DEBUG.value) {
        categoryLogger().debug(Logger.buildTag(category, null), message(), null)
    }
}

/** Error message in [category], with the throwable that caused it. */
inline fun cError(category: LogCategory, e: Throwable?, message: () -> String) {
    if (category.minPriority.value <= LogPriority.ERROR.value) {
        categoryLogger().error(Logger.buildTag(category, null), message(), e)
    }
}

/** Error message in this category, with the throwable that caused it. */
inline fun LogCategory.e(e: Throwable?, message: () -> String) {
    if (minPriority.value <= LogPriority.ERROR.value) {
        categoryLogger().error(Logger.buildTag(this, null), message(), e)
    }
}
