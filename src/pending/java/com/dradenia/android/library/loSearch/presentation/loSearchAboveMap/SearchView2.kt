package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import o.setCurrentTab
import o.setHeaderDividersEnabled
import kotlin.Function2
/**
 * Maps an item index to the result of [itemBuilder] for that index and the item at it.
 * */
class SearchView2(
    private val itemBuilder: Function2<Any?, Any?, Any?>,
    private val items: List<*>
) : setCurrentTab(1), setHeaderDividersEnabled<Any?, Any?> {

    /**
     * The index arrives boxed as Any; any Number is accepted and truncated to Int.
     */
    override fun invoke(value: Any?): Any? = build((value as Number).toInt())

    /**
     * Throws IndexOutOfBoundsException when index is outside items.
     */
    fun build(index: Int): Any? = itemBuilder.invoke(index, items[index])
}
