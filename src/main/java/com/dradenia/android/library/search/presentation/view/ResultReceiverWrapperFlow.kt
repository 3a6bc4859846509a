/*
 * Flow that re-emits every upstream Boolean negated by wrapping each downstream collector in
 * ResultReceiverWrapperCollector when collection starts.
 */
package com.dradenia.android.library.search.presentation.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultReceiverWrapperFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        ResultReceiverWrapperCollector(collector)
    )
}
