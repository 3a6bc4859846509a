/*
 * Boolean flow over SAFileTransfer values; each collect wraps the downstream in
 * QueueItemFilterCollector, emitting one Boolean per upstream value.
 */
package com.dradenia.android.library.search.presentation.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.SAFileTransfer

class QueueItemFilterFlow(
    private val upstream: Flow<SAFileTransfer>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        QueueItemFilterCollector(collector)
    )
}
