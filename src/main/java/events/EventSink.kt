package events

import kotlin.coroutines.Continuation

/**
 * Receives events in the continuation-passing form: [emit] returns the result or
 * COROUTINE_SUSPENDED when the receiver has to wait.
 */
interface EventSink {
    fun emit(event: Any?, continuation: Continuation<Any?>): Any?
}
