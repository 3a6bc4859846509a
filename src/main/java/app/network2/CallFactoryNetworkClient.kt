/*
 * Adapts an OkHttp Call.Factory to the NetworkClient interface. execute maps the request, enqueues
 * the call and suspends until the callback resumes the coroutine. It then passes the mapped
 * response to the caller's block and closes the response afterwards. Two clients are equal when
 * they wrap equal factories.
 */
package app.network2

import app.util9.HttpRequest
import app.util9.HttpResponse
import app.util9.NetworkClient
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response
import app.network2.ContinuationCallback as ResponseCallback

class CallFactoryNetworkClient(
    private val callFactory: Call.Factory
) : NetworkClient {

    // <editor-fold desc="BASIC METHODS">

    override fun equals(other: Any?): Boolean {
        return other is CallFactoryNetworkClient &&
                callFactory == other.callFactory
    }

    override fun hashCode(): Int {
        return callFactory.hashCode()
    }

    override fun toString(): String {
        return "CallFactoryNetworkClient(callFactory=$callFactory)"
    }

    // </editor-fold>

    override suspend fun <T> execute(
        request: HttpRequest,
        block: suspend (response: HttpResponse) -> T
    ): T {
        val call = callFactory.newCall(HttpMappers.toRequest(request))

        // Cancellation is registered before enqueueing, so cancelling the coroutine at any point
        // cancels the OkHttp call.
        val response = suspendCancellableCoroutine<Response> { cont ->
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(ResponseCallback(cont))
        }
        // use closes the response and its body after block returns or throws, so block must finish
        // reading the body before it returns.
        return response.use {
            block(HttpMappers.toResponse(it))
        }
    }
}
