package app.api

import app.net2.HttpUtils
import app.resource.BackupError
import app.resource.BackupSuccess
import app.result.CallResult
import app.result.ErrorResult
import app.result.SuccessResult
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.coroutines.cancellation.CancellationException

/** Runs the app's server calls and hands back their outcome as a [CallResult]. */
object ApiCalls {

    /**
     * Runs [block] and answers its outcome: a repository's BackupSuccess/BackupError becomes
     * [SuccessResult] of its value / [ErrorResult] of its error, any other value a
     * [SuccessResult] of it. An exception (except a cancellation) becomes an [ErrorResult] whose
     * error carries it as its exception, with the code that RetrofitFactory gives it.
     */
    suspend fun safeCall(block: suspend () -> Any?): CallResult {
        return try {
            when (val value = block()) {
                is BackupSuccess -> SuccessResult(value.value)
                is BackupError -> ErrorResult(value.error)
                else -> SuccessResult(value)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = HttpUtils.httpResultFromException(e)
            if (error.exception == null) {
                error.exception = e
            }
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(
                    Logger.buildTag(category, null),
                    "safeCall($block), result: $error",
                    e
                )
            }
            ErrorResult(error)
        }
    }
}
