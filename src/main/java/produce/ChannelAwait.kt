package produce

import coroutines.Builders
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * kotlinx.coroutines' awaitClose in the form the compiled suspend lambdas call it (see [Builders]).
 */
object ChannelAwait {

    /** `channel.awaitClose(block)`: suspends until the channel is closed, then runs [block]. */
    @JvmStatic
    fun awaitClose(channel: ProducerScope<*>, block: Function0<*>, completion: Continuation<*>): Any? =
        Builders.suspendCall(completion) { channel.awaitClose { block.invoke() } }
}
