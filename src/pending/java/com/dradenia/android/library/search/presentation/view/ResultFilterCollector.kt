/*
 * Maps each SAFileTransfer to a Boolean: RemoteActionCompatParcelizer gives true, read gives
 * false, and IconCompatParcelizer gives true only when its
 * MediaBrowserCompat$SearchResultReceiver() returns null.
 */
package com.dradenia.android.library.search.presentation.view

import kotlinx.coroutines.flow.FlowCollector
import o.SAFileTransfer

class ResultFilterCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<SAFileTransfer> {

    override suspend fun emit(value: SAFileTransfer) = collector.emit(
        when (value) {
            is SAFileTransfer.RemoteActionCompatParcelizer -> true
            is SAFileTransfer.read -> false
            is SAFileTransfer.IconCompatParcelizer -> value.`MediaBrowserCompat$SearchResultReceiver`() == null
            is SAFileTransfer.CustomActionResultReceiver -> {
                // CustomActionResultReceiver is unwrapped through read(); only an inner
                // IconCompatParcelizer with a null result yields true, and any other inner value
                // yields false.
                when (val read = value.read()) {
                    is SAFileTransfer.IconCompatParcelizer -> read.`MediaBrowserCompat$SearchResultReceiver`() == null
                    else -> false
                }
            }
        }
    )
}
