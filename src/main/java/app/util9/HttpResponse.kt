package app.util9

/**
 * An HTTP response as a [NetworkClient] hands it to its caller: the status code, when the request
 * was sent and the response received (epoch millis), the headers (lower-case name to its values),
 * the body (null when there is none) and [src], the client's own response object.
 */
data class HttpResponse(
    val code: Int,
    val sendRequestAt: Long,
    val receivedResponseAt: Long,
    val headers: NetworkHeaders,
    val body: ResponseBody2?,
    val src: Any?,
)
