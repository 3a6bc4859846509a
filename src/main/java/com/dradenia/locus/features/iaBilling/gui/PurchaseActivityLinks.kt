package com.dradenia.locus.features.iaBilling.gui

import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.store.domain.model.product.ProductDetail

/** Adds a menu option [id] titled [titleResId] to the bar, run by [l] (as [TopAppBarView.addItem]). */
internal fun TopAppBarView.addItemWithDefaults(id: Int, titleResId: Int, l: () -> Unit) {
    addItem(id = id, titleId = titleResId, onClick = l)
}

/** The price of one month of this subscription, or null for a product without a period. */
internal val ProductDetail.pricePerMonth: String?
    get() = getPricePerMonth()
