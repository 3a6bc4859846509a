package com.dradenia.kmp.logger

/*
 * Error and warning lines whose cause comes first and whose text is a plain String, the forms
 * `logE(e, "...")`, `logE(e, LogCategory.CORE, "...")` and `logW(null, "...")` that the search
 * model, the storage browser, the track recorder and the task actions use (as LogDCause.kt does
 * for logD).
 */

/** Error [message] in the CORE category with its cause [cause]. */
fun logE(cause: Throwable?, message: String) {
    logE(message, LogCategory.CORE, cause)
}

/** Error [message] in [category] with its cause [cause]. */
fun logE(cause: Throwable?, category: LogCategory, message: String) {
    logE(message, category, cause)
}

/** Warning [message] in the CORE category with its cause [cause]. */
fun logW(cause: Throwable?, message: String) {
    logW(message, LogCategory.CORE, cause)
}
