package network

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

/**
 * Runs a prepared request on the shared HTTP client. A failure does not throw: it comes back as
 * an error response, so callers only test [Response.isSuccessful].
 */
object RequestExecutor {

    /**
     * Builds the request from [builder] and executes it. [configClone] optionally adjusts a
     * per-call copy of the shared client; [onSubmit] receives the call before it blocks.
     */
    @JvmStatic
    fun execute(
        builder: Request.Builder,
        configClone: ((OkHttpClient.Builder) -> Unit)?,
        onSubmit: ((RealCall) -> Unit)?
    ): Response = HttpUtils.executeRequest(builder.build(), configClone, onSubmit)
}
