package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow built on [upstream], the work chosen by [kind]:
 * 3 = onEach: every value of [upstream] is first handed to [action] (a suspend (T) -> Unit, such
 * as a merged suspend lambda) and then emitted unchanged.
 */
class SettingsItemLambda<T>(
    private val upstream: Flow<T>,
    action: Any,
    private val kind: Int,
) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    private val action = action as suspend (T) -> Unit

    init {
        require(kind == 3) { "unknown kind $kind" }
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        when (kind) {
            3 -> upstream.collect { value ->
                action(value)
                collector.emit(value)
            }
        }
    }
}
