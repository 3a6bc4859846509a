/*
 * Keeps entries keyed by caller-chosen ids in a map guarded by a mutex. prefetch builds an entry
 * from its arguments, stores it under the id and calls its a with the cache's items, config and
 * the given model. processEntry later looks the entry up and runs a FloatAnimationAction for it.
 * Both run on Dispatchers.Unconfined when the caller's context holds a PageCacheContext, and on
 * Dispatchers.Default otherwise.
 */
package app.cache3

import com.patrykandpatrick.vico.core.common.data.MutableExtraStore as AttributeMap
import app.getstring.LambdaDispatcher
import app.map.state.FloatAnimationAction
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

class PageCache {

    /**
     * A repeated id replaces the earlier entry but keeps that entry's original insertion position.
     */
    val entries = LinkedHashMap<Any, ShowMessageEvent>()
    val mutex = Mutex()
    var items: List<String> = emptyList()
    var config: AttributeMap = AttributeMap()
    var version: Int? = null
    var current: CartesianChartModel? = null

    suspend fun prefetch(
        id: Any,
        model: CartesianChartModel,
        consumer: ChartResetContinuation,
        dataChangedCallback: ChartLaunchAction,
        errorCallback: LambdaDispatcher,
        scope: ChartAnimationJob,
        mapStyleJson: AttributeMap,
        nodeData: AuthActivity2,
        onComplete: LambdaDispatcher
    ) {
        // the dispatcher depends on whether a PageCacheContext is present in the caller's context
        val dispatcher = if (coroutineContext[PageCacheContext.Key] != null) kotlinx.coroutines.Dispatchers.Unconfined else kotlinx.coroutines.Dispatchers.Default
        withContext(dispatcher) {
            val entry = ShowMessageEvent(
                this@PageCache,
                consumer,
                dataChangedCallback,
                onComplete,
                mapStyleJson,
                errorCallback,
                scope,
                nodeData
            )

            // Storing and initialising under one lock means processEntry can never look up an
            // entry whose a call has not finished.
            mutex.withLock {
                entries[id] = entry
                entry.a(items, config, model)
            }
        }
    }

    suspend fun processEntry(event: Any, scale: Float, immediate: CartesianChartModel?, key: MapLabelsEvent?) {
        // An unknown key returns without doing anything, and the lock is released before the
        // action runs.
        val entry = mutex.withLock { entries[event] } ?: return

        val dispatcher = if (coroutineContext[PageCacheContext.Key] != null) kotlinx.coroutines.Dispatchers.Unconfined else kotlinx.coroutines.Dispatchers.Default
        withContext(
            dispatcher,
            block = FloatAnimationAction(entry, scale, immediate, key, null, 2)
        )
    }
}
