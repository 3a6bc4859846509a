/*
 * Converts between OkHttp's Request and Response and the app's HttpRequest and HttpResponse.
 * toResponse copies the status code, send and receive timestamps and headers. It wraps the body's
 * source without reading it, and keeps the original Response as src. toRequest rebuilds only the
 * URL, the method and the headers.
 */
package app.network2

import app.util9.HttpRequest
import app.util9.HttpResponse
import app.util9.NetworkHeaders
import app.util9.ResponseBody2
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response

object HttpMappers {

    /**
     * Maps provided [Response] to the [HttpResponse], used in [NetworkClient]'s interface.
     */
    fun toResponse(response: Response): HttpResponse {
        // general params
        val code = response.code
        val sendRequestAt = response.sentRequestAtMillis
        val receivedResponseAt = response.receivedResponseAtMillis

        // headers
        val map: MutableMap<String, MutableList<String>> = mutableMapOf()
        // Header names are lowercased and repeated names are grouped in received order. For
        // example, "Set-Cookie: a" then "set-cookie: b" become set-cookie -> [a, b].
        response.headers.forEach { (name, value) ->
            val nameKey = name.lowercase()
            map.getOrPut(nameKey) { mutableListOf() }.add(value)
        }
        val headers = NetworkHeaders(map.toMap())

        // body
        val body = response.body
            ?.source()
            ?.let { source -> ResponseBody2(source) }

        // create response in internal build
        return HttpResponse(
            code = code,
            sendRequestAt = sendRequestAt,
            receivedResponseAt = receivedResponseAt,
            headers = headers,
            body = body,
            src = response
        )
    }

    /**
     * Maps provided [HttpRequest] to the [Request].
     */
    suspend fun toRequest(request: HttpRequest): Request {
        // The method is set with a null body, so OkHttp's builder rejects methods that require a
        // body, such as POST.
        return Request.Builder()
            .url(request.url)
            .method(request.method, null)
            .headers(Headers.Builder().apply {
                // Keys are cast to String and values to List<String>, and an entry of another type
                // throws. Each value is added as a separate header line, so multi-valued names
                // repeat.
                request.headers.data.forEach { entry ->
                    val key = entry.key as String
                    (entry.value as List<String>).forEach { value ->
                        add(key, value)
                    }
                }
            }.build())
            .build()
    }
}
