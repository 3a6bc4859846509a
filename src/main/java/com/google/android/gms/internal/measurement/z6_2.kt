package com.google.android.gms.internal.measurement

import com.dradenia.kmp.logger.ILogger

/**
 * Shared logging helper: the callers check the category's level first, then hand over the message
 * text, the value that ends it, the logger and the tag (DisplayedPointsHelper, StateHolder's
 * route priority search, SuspendTask's displayed child).
 */
object z6_2 {

    /** Debug message: [prefix] followed by [value], with the optional [e]. */
    @JvmStatic
    fun u(prefix: String, value: Int, logger: ILogger, tag: String, e: Throwable?) {
        logger.debug(tag, prefix + value, e)
    }
}
