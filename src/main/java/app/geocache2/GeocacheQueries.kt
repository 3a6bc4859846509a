package app.geocache2

import app.net2.HttpUtils
import app.resource.BackupError
import app.resource.BackupResult
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs Geocaching API calls of [block] on this handler (its `geocachingApi`) and answers with what
 * the block answers, or, when a call fails, with the failure as [BackupError]: the API's own error
 * (createFailedResult reads an HTTP error body) or else the one of the exception.
 *
 * From its callers: GetListsCoroutine's `getLists` (GeocachingApiCalls kind 11, whose caller,
 * ActionCoroutine's list download, takes a BackupSuccess with the lists or a BackupError); the
 * failure is mapped as CoroutineTask's found-count load maps a failed GetCurrentUser.
 */
suspend fun GeocacheFailureHandler.queries(block: suspend GeocacheFailureHandler.() -> BackupResult): BackupResult =
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), "queries(), request failed", e)
        }
        BackupError(GeocacheFailureHandler.createFailedResult(this, e) ?: HttpUtils.httpResultFromException(e))
    }
