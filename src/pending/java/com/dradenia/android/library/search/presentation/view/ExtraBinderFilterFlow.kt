/*
 * Boolean flow over SAFileTransfer values; each collect wraps the downstream in
 * ExtraBinderFilterCollector, so one Boolean follows every upstream value.
 */
package com.dradenia.android.library.search.presentation.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.SAFileTransfer

class ExtraBinderFilterFlow(
    private val upstream: Flow<SAFileTransfer>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        ExtraBinderFilterCollector(collector)
    )
}
