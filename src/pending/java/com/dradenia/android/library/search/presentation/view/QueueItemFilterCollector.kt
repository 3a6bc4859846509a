/*
 * Maps each SAFileTransfer to false for the RemoteActionCompatParcelizer case and to true for
 * every other case.
 */
package com.dradenia.android.library.search.presentation.view

import kotlinx.coroutines.flow.FlowCollector
import o.SAFileTransfer

class QueueItemFilterCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<SAFileTransfer> {

    override suspend fun emit(value: SAFileTransfer) = collector.emit(
        value !is SAFileTransfer.RemoteActionCompatParcelizer
    )
}
