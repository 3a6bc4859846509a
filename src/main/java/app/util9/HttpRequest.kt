package app.util9

/**
 * An HTTP request as the [NetworkClient] takes it: the address, the method (e.g. "GET") and the
 * headers (lower-case name to its values).
 */
data class HttpRequest(
    val url: String,
    val method: String = "GET",
    val headers: NetworkHeaders = NetworkHeaders.EMPTY,
)
