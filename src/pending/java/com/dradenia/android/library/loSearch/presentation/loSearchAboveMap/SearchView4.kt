package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit
import o.setCurrentTab
import o.setHeaderDividersEnabled

/**
 * Provides the content type of the hit at a given index.
 * */
class SearchView4(
    private val items: List<Hit>
) : setCurrentTab(1), setHeaderDividersEnabled<Any?, Any?> {

    fun contentType(index: Int): Any {
        // The lookup keeps the bounds check, so an index outside items still throws even though
        // the result ignores the hit.
        items[index]
        // all hits share one content type
        return "RESULT"
    }

    override fun invoke(value: Any?): Any? = contentType((value as Number).toInt())
}
