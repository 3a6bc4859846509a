package app.maps.wmts

import com.dradenia.kmp.logger.logE

/**
 * Logs this exception as an error of the core category with [message] (the failed step of the
 * WMTS provider, e.g. "saveProviderToBinary(file)").
 */
internal fun Throwable.log(message: String) {
    logE(message, this)
}
