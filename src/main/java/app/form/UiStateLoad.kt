package app.form

import app.error.ErrorInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [block] with this holder showing the loading state first, then its result as the success
 * state. A failure becomes the error state (with the exception); a cancellation is passed on and
 * leaves the loading state to the next load.
 */
suspend fun UiStateHolder.load(block: suspend () -> Any?) {
    // mask 15: no progress, the default loading text, no details and no item
    UiStateHolder.showLoading(this, 0, null, null, null, 15)
    try {
        setSuccess(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "load()", e)
        }
        val error = ErrorInfo(-1, null)
        error.title = ""
        error.message = ""
        error.exception = e
        UiStateHolder.setError(this, error)
    }
}
