package app.locus.action

import app.search.SearchParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow derived from [source], chosen by [kind]:
 * - 3: the query text of each search parameters value of the flow [source] (the map search view
 *   model's filter flow), which its search pipeline combines with the focus requests.
 * Other kinds have no building site in this version and throw when collected.
 */
class FlowProvider(private val source: Any?, private val kind: Int) : Flow<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            3 -> (source as Flow<SearchParams>).collect { params -> collector.emit(params.query) }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
