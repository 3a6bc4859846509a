/*
 * A string setting with no overrides that forwards its eight constructor arguments to PrefString.
 * Unlike the ring text size settings, it makes no MapPaints call.
 */
package com.dradenia.locus.settings

import rules.ValueRule
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefString

class PrefMapLineToGpsTextSize(
    id: Int,
    titleId: Int,
    key: String,
    defaultValue: String,
    paramsMap: HashMap<String, Any>?,
    paidStorage: PaidStorage?,
    deviceUtils: ValueRule,
    type: Int
) : PrefString(id, titleId, key, defaultValue, paramsMap, paidStorage, deviceUtils, type) {
}
