/*
 * A boolean setting whose onShow reads its current value with get(), casts it to Boolean and
 * passes it to PrefsExpert.applyUnitPrecision.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

class PrefUnitsHighPrecision(
    key: String,
    id: Int,
    titleId: Int,
    summaryId: Int,
    defaultValue: Boolean,
) : PrefBoolean(key, id, titleId, summaryId, defaultValue) {

    override fun onShow() {
        PrefsExpert.applyUnitPrecision(get() as Boolean)
    }
}
