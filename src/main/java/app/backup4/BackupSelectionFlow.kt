package app.backup4

import app.backup5.BackupHandler
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The items of [items] a stored selection ticks, as a list of the items themselves: reading
 * maps the item states of [states] (a list of [BackupItemState]; an item without a state counts
 * as ticked when available), writing stores a state for every item of [items] (ticked = in the
 * written list) back into [states], the flow the screen's save actions read.
 */
class BackupSelectionFlow(
    private val states: MutableStateFlow<Any?>,
    private val items: List<BackupHandler>,
) : MutableStateFlow<List<BackupHandler>> {

    private fun selectedOf(stateList: Any?): List<BackupHandler> {
        val list = stateList as? List<*> ?: emptyList<Any?>()
        return items.filter { BackupHelper.isItemEnabledOrDefault(it, list) }
    }

    override var value: List<BackupHandler>
        get() = selectedOf(states.value)
        set(selected) {
            states.value = ArrayList(items.map { BackupItemState(it.requiredSpace, it in selected) })
        }

    override fun compareAndSet(expect: List<BackupHandler>, update: List<BackupHandler>): Boolean {
        if (value != expect) {
            return false
        }
        value = update
        return true
    }

    override val replayCache: List<List<BackupHandler>>
        get() = listOf(value)

    override val subscriptionCount: StateFlow<Int>
        get() = states.subscriptionCount

    override suspend fun collect(collector: FlowCollector<List<BackupHandler>>): Nothing {
        states.map { selectedOf(it) }.distinctUntilChanged().collect(collector)
        // the underlying state flow never completes
        throw IllegalStateException("State flow completed")
    }

    override suspend fun emit(value: List<BackupHandler>) {
        this.value = value
    }

    override fun tryEmit(value: List<BackupHandler>): Boolean {
        this.value = value
        return true
    }

    @kotlinx.coroutines.ExperimentalCoroutinesApi
    override fun resetReplayCache() {
        throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
    }
}
