package com.dradenia.kmp.logger

/**
 * Debug line in the CORE category whose cause comes first and whose text is passed by the name
 * [e], the form `logD(null, e = "...")` that the tile server and the task action use.
 */
fun logD(cause: Throwable?, e: String) {
    logD(e, LogCategory.CORE, cause)
}
