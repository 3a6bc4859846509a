package handlers

import kotlin.coroutines.Continuation

/**
 * A suspend handler in the continuation-passing form: runs for the alert [owner] it is handed and
 * returns the result or COROUTINE_SUSPENDED.
 */
fun interface OwnerHandler {
    fun invoke(owner: Any?, continuation: Continuation<Any?>): Any?
}
