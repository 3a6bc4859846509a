/*
 * Collector wrapper that negates each Boolean before passing it downstream, so true arrives as
 * false.
 */
package com.dradenia.android.library.search.presentation.view

import kotlinx.coroutines.flow.FlowCollector

class ResultReceiverWrapperCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = collector.emit(!value)
}
