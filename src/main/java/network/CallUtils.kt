package network

import app.error.ErrorInfo
import app.resource.ResourceError
import app.resource.ResourceSuccess
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import retrofit2.Call

/**
 * Runs a prepared Retrofit call and answers with its result as a resource state.
 */
object CallUtils {

    /**
     * Executes [call] at once (on the caller's thread) and answers [ResourceSuccess] with the
     * response body, or [ResourceError] with the failed response as an [ErrorInfo]
     * (ResponseUtils.buildErrorResult), which [onError] completes first (MessageAction sets its
     * message). A failure to reach the server throws, as Call.execute does.
     *
     * From its callers: poi.ActionItem kind 1 (the three-word address search) hands the service's
     * call and `MessageAction(words, 11)` and reads `data` of the success and `error` of the failure.
     */
    @JvmStatic
    fun <T> execute(call: Call<T>, onError: ((ErrorInfo) -> Unit)?): Any {
        // from its callers: typed Any, not FileItem: they branch on these two results only
        val response = call.execute()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            return ResourceSuccess(null, body)
        }
        // from its callers: a successful response without a body is a failure too (nothing to show);
        // buildErrorResult would style it as a success, so it gets a plain error
        val error = if (response.isSuccessful) ErrorInfo(-1, null) else ResponseUtils.buildErrorResult(null, response.raw())
        onError?.invoke(error)
        return ResourceError(error)
    }
}
