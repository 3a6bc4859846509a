package app.dialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * Coroutine body launched by [EventViewModel.dispatchEvent]: emits one event into the view
 * model's event flow. The flow has no buffer and no replay, so an event emitted with no collector
 * would be lost: it waits until a screen collects the flow, then suspends until the flow accepts it.
 */
class EventEmitAction(
    private val channel: MutableSharedFlow<Any?>,
    private val event: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        channel.subscriptionCount.first { it > 0 }
        channel.emit(event)
    }
}
