/*
 * Boolean preference whose summary shows the currently chosen hold-center method, and whose onShow
 * refreshes the map's view state.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefString
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.locus.util2.LocusUtils

/**
 * The int from getInt is inserted as text into the method description string.
 */
class PrefMapControlHoldMapCenter(
    key: String,
    title: Int,
    summary: Int,
    order: Int,
    defValue: Boolean
) : PrefBoolean(key, title, summary, order, defValue) {

    /**
     * Ignores value and builds the summary from PREF_HOLD_CENTER_METHOD instead. The cast throws
     * if that preference's value is not a PrefString.
     */
    override fun buildSummary(value: Boolean): AnnotatedText? {
        val pref = PrefsExpert.PREF_HOLD_CENTER_METHOD.value as PrefString
        val method = pref.getInt()
        return AnnotatedText(R.string.pref_hold_center_method_desc, AnnotatedText(method.toString()))
    }

    override fun onShow() {
        LocusUtils.getMapState().updateViewState()
    }
}
