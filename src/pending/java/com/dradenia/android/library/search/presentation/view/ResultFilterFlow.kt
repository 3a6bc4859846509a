/*
 * Boolean flow over SAFileTransfer values; each collect wraps the downstream in
 * ResultFilterCollector, so every upstream value yields exactly one Boolean.
 */
package com.dradenia.android.library.search.presentation.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.SAFileTransfer

class ResultFilterFlow(
    private val upstream: Flow<SAFileTransfer>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        ResultFilterCollector(collector)
    )
}
