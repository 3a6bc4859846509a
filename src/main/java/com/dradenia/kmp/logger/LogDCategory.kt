package com.dradenia.kmp.logger

/**
 * Debug line in [category] whose text is passed by the name [e], the form
 * `logD(StorageLog.category, e = "...")` that the start screen's root-directory page uses.
 */
fun logD(category: LogCategory, e: String) {
    logD(e, category, null)
}
