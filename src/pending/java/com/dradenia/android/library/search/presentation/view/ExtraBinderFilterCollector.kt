/*
 * Maps each SAFileTransfer to true, except the RemoteActionCompatParcelizer and
 * CustomActionResultReceiver cases, which both map to false.
 */
package com.dradenia.android.library.search.presentation.view

import kotlinx.coroutines.flow.FlowCollector
import o.SAFileTransfer

class ExtraBinderFilterCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<SAFileTransfer> {

    override suspend fun emit(value: SAFileTransfer) = collector.emit(
        value !is SAFileTransfer.RemoteActionCompatParcelizer && value !is SAFileTransfer.CustomActionResultReceiver
    )
}
