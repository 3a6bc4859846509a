package app.network2

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * OkHttp callback that resumes [continuation] with the response, or with the failure. A failure
 * of a call that was cancelled together with the coroutine is dropped.
 */
class ContinuationCallback(
    private val continuation: CancellableContinuation<Response>
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call, e: IOException) {
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }
}
