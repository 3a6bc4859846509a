package com.dradenia.locus.basic.features.premium.uiPurchase

import android.view.View
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx

/** Setter form of [ScrollViewEx.stickyHeaderView]: [view] stays at the top while the content scrolls under it. */
fun ScrollViewEx.setStickyHeaderView(view: View?) {
    stickyHeaderView = view
}
