package channels

import coroutines.Builders
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Iteration over the elements of [channel] in the form the compiled suspend lambdas use: a
 * suspending hasNext that takes the caller's continuation (see [Builders]), then next.
 */
class ChannelCursor(channel: ReceiveChannel<Any?>) {

    private val iterator = channel.iterator()

    /** True when another element was received, false once the channel is closed. */
    fun hasNext(completion: Continuation<*>): Any? =
        Builders.suspendCall(completion) { iterator.hasNext() }

    /** The element the last hasNext received. */
    fun next(): Any? = iterator.next()
}
