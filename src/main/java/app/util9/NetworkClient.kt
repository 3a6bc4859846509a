package app.util9

/**
 * Executes HTTP requests. The response passed to [block] is valid only while [block] runs; the
 * client closes it afterwards.
 */
interface NetworkClient {
    suspend fun <T> execute(request: HttpRequest, block: suspend (response: HttpResponse) -> T): T
}
