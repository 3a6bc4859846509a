package app.api

import androidx.annotation.WorkerThread
import app.error.ErrorInfo
import app.resource.BackupError
import app.resource.BackupResult
import app.net2.HttpUtils as ResultUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import okhttp3.OkHttpClient
import org.jetbrains.annotations.Contract
import retrofit2.Converter
import retrofit2.Retrofit
import kotlin.coroutines.cancellation.CancellationException

/**
 * Factory for creation of [Retrofit] objects.
 */
object RetrofitFactory {

    /**
     * Factory method for create a [Retrofit] instance.
     *
     * @param baseUrl main backend URL, has to end with '/'.
     * @param converter converter to be used.
     * @param init optional init for [OkHttpClient.Builder].
     */
    @JvmStatic
    @Contract("_, _, _ -> new")
    fun create(
        baseUrl: String,
        converter: Converter.Factory,
        init: ((OkHttpClient.Builder)-> Unit)?
    ): Retrofit {
        // add default OkHttpClient
        val okHttpClient = if (init != null) {
            // newBuilder keeps the shared client unchanged, so init's settings apply only to this
            // Retrofit.
            val builder = HttpUtils.sharedClient().newBuilder()
            init(builder)
            builder.build()
        } else {
            // Without init, the shared client is reused directly.
            HttpUtils.sharedClient()
        }

        // create Retrofit builder
        val b = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converter)
            .client(okHttpClient)
            .build()
        return b
    }

    /**
     * Helper method for execution of [block].
     */
    @JvmStatic
    @WorkerThread
    suspend fun executeSuspend(
        block: suspend () -> BackupResult
    ): BackupResult {
        // Without a resolver, every exception is mapped by ResultUtils.errorInfoFromException.
        return execute(null, block)
    }

    /**
     * Helper method for execution of [block].
     */
    @WorkerThread
    @JvmStatic
    suspend fun execute(
        exceptionResolver: ((e: Exception) -> ErrorInfo?)?,
        block: suspend () -> BackupResult
    ): BackupResult {
        // Any Exception thrown by block, except cancellation, comes back as BackupError with code 0. The
        // resolver is tried first, and a null from it falls back to the generic mapping.
        // Throwables that are not Exceptions propagate.
        return try {
            // execute command
            val result = block()

            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // try to get proper error result
            val errInfo = exceptionResolver?.invoke(e)
                ?: ResultUtils.httpResultFromException(e)

            // log exception (error level)
            val category = LogCategory.CORE
            // Logging is skipped when the category's minimum level priority is above 6.
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logE(
                    Logger.buildTag(category, null),
                    "executeSE($block), result: $errInfo",
                    e
                )
            }

            // return compiled result
            BackupError(0, errInfo)
        }
    }
}
