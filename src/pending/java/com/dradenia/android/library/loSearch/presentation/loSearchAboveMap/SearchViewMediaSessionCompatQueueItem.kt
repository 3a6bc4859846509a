package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import androidx.compose.runtime.State as getClassifierMask
import o.setSelectionAfterHeaderView
import o.zzbpx

internal class SearchViewMediaSessionCompatQueueItem(
    private val res: zzbpx.write.read,
    private val index: Int,
    private val listPosition: getClassifierMask<Int>,
): setSelectionAfterHeaderView {

    override fun invoke(): Any? = isSelected()

    /**
     * True only when res.read() is 6 and index equals the position derived from listPosition.
     */
    fun isSelected(): Boolean = res.read() == 6 && (index == SearchView.IconCompatParcelizer(listPosition))

}
