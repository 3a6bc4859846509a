/*
 * A string setting that passes all eight constructor arguments to PrefString. Its onShow calls
 * MapPaints.applyInfoStyles, like the time ring color and unit settings.
 */
package com.dradenia.locus.settings

import rules.ValueRule
import app.locus.background.PaidStorage
import app.map.draw.MapPaints
import com.dradenia.android.library.androidCore.settings.values.PrefString

class PrefMapTimeRingsTextSize(
    id: Int,
    titleId: Int,
    key: String,
    defaultValue: String,
    paramsMap: HashMap<String, Any>?,
    paidStorage: PaidStorage?,
    deviceUtils: ValueRule,
    type: Int
) : PrefString(id, titleId, key, defaultValue, paramsMap, paidStorage, deviceUtils, type) {

    override fun onShow() {
        MapPaints.applyInfoStyles()
    }
}
