package app.webserver

/** Constructs a response data from webserver. */
internal data class TinyWebServerResponse(
    val statusCode: Int,
    val statusText: String,
    val contentType: String,
    val data: ByteArray,
    val headers: Map<String, String>
) {

    // helper for adding more headers
    fun withHeaders(vararg pairs: Pair<String, String>): TinyWebServerResponse = copy(
        headers = headers + mapOf(*pairs)
    )
}
