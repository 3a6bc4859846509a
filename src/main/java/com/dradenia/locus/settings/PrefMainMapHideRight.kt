/*
 * Boolean preference whose onShow asks MainMapPanels to recompute which main map panels are
 * hidden.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

class PrefMainMapHideRight(
    key: String,
    title: Int,
    summary: Int,
    order: Int,
    defVal: Boolean
) : PrefBoolean(key, title, summary, order, defVal) {

    override fun onShow() {
        MainMapPanels.updateHiddenPanels()
    }
}
