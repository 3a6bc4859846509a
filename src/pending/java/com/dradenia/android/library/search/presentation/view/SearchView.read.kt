package com.dradenia.android.library.search.presentation.view

import o.SAFileTransfer

// Moves the source back to its first position while the current transfer is not ready yet.
private suspend fun SearchView.resetWhilePending(source: ReadSource, transferState: WriteSource<SAFileTransfer>) {
    val holder = transferState.value
    // Any other holder, a null one included, or a ready transfer leaves the source where it is.
    if (holder is SAFileTransfer.IconCompatParcelizer && !holder.isReady) {
        source.seekTo(0, Int.MIN_VALUE)
    }
}
