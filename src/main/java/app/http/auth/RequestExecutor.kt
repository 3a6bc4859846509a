/*
 * Runs a suspending request block and turns any exception except cancellation into a BackupError,
 * so callers receive a BackupResult instead of a throw. A server error response whose body reports
 * USER_ACCOUNT_DELETED gets its own ErrorInfo with a localized message. Every other exception goes
 * through httpResultFromException and is logged as a network error.
 */
package app.http.auth

import app.context.ResourceUtils
import app.errors.ErrorDetail
import app.error.ErrorInfo
import app.errors.parse
import app.net2.HttpUtils.httpResultFromException
import app.resource.BackupError
import app.resource.BackupResult
import com.dradenia.android.library.androidCore.utils.errors.DradeniaErrorResponse
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

object RequestExecutor {

    /**
     * Execute given [block] of code, catch any exception and convert if possible.
     */
    suspend fun executeSeDradenia(block: suspend () -> BackupResult): BackupResult {
        return try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stays cancelled instead of being reported
            // as a failed request.
            throw e
        } catch (e: Exception) {
            if (e is HttpException) {
                // A missing error body is parsed as an empty string; string() consumes the body,
                // so it can be read only once here.
                val response = (e.response()?.errorBody())
                    .let { DradeniaErrorResponse.parse(it?.string() ?: "") }
                if (LogCategory.NETWORK.level.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.createTag(LogCategory.NETWORK, null),
                        "executeSEDradenia($block), error: $response",
                        null
                    )
                }
                // Any other error code falls through to the generic conversion below, the same as
                // non-HTTP exceptions.
                if (response?.errorCode == "USER_ACCOUNT_DELETED") {
                    return BackupError(
                        ErrorInfo(
                            11400,
                            com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                            ErrorDetail(
                                3,
                                e,
                                ResourceUtils.getStringRes(R.string.problem_user_account_deleted)
                            )
                        )
                    )
                }
            }
            val result = httpResultFromException(e)
            if (LogCategory.NETWORK.level.priority <= 6) {
                (Logger.logger ?: LoggerDefault).e(
                    Logger.createTag(LogCategory.NETWORK, null),
                    "executeSEDradenia($block), result: $result",
                    e
                )
            }
            // Generic failures carry 0 and the converted result, whereas the deleted-account case
            // wraps a complete ErrorInfo.
            BackupError(0, result)
        }
    }

}
