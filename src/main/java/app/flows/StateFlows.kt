package app.flows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn

/**
 * Flow helpers in the call form the map controls use (kotlinx.coroutines.flow functions).
 */
object StateFlows {

    /**
     * Collects [flow] in [scope] (as kotlinx's launchIn): the returned job runs the flow's
     * collection, with the actions the flow carries, until the flow ends or the scope is cancelled.
     */
    @JvmStatic
    fun collectIn(flow: Flow<*>, scope: CoroutineScope): Job = flow.launchIn(scope)

    /**
     * A cold flow whose values [block] sends from callbacks it registers (kotlinx's callbackFlow);
     * the block must suspend in awaitClose until the collector goes away.
     */
    @JvmStatic
    fun <T> fromCallback(block: suspend ProducerScope<T>.() -> Unit): Flow<T> = callbackFlow(block)

    /**
     * [flow] without repeated equal values in a row (kotlinx's distinctUntilChanged).
     */
    @JvmStatic
    fun <T> distinct(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()
}
