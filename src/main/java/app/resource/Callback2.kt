package app.resource

import app.error.ErrorInfo

/**
 * Result listener of an asynchronous request (store and account server calls, live-tracking API,
 * segment downloads): exactly one of [onSuccess] with the request's result or [onFailed] with
 * what went wrong is called when the request ends. Long requests may report [onProgress] before
 * that; listeners that show no progress keep the default, which ignores it.
 */
interface Callback2<T> {

    /** The request succeeded with [result]. */
    fun onSuccess(result: T)

    /** The request failed; [error] carries the code and message to show or log. */
    fun onFailed(error: ErrorInfo)

    /** Progress of a running request, [percent] 0..100 with a text of the current step. */
    fun onProgress(percent: Int, message: String) {
    }
}
