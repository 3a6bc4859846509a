package app.locus.intents

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base of the suspending request handlers (catalog, device, segment, purchase): a subclass answers
 * one request in handleRequest; runInBackground runs it off the main thread.
 */
abstract class ApiRequestHandler {

    open suspend fun runInBackground(data: Any?): Any? {
        // doInBackground runs on the IO dispatcher.
        return withContext(Dispatchers.IO) { handleRequest(data) }
    }

    abstract suspend fun handleRequest(data: Any?): Any?
}
