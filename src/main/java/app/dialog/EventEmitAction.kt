package app.dialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Coroutine body launched by [EventViewModel.dispatchEvent]: emits one event into the view
 * model's event flow, suspending until the flow accepts it (the flow has no buffer, so until a
 * collector takes it).
 */
class EventEmitAction(
    private val channel: MutableSharedFlow<Any?>,
    private val event: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        channel.emit(event)
    }
}
