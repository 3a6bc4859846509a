package com.dradenia.locus.settings

import rules.ValueRule as DeviceUtils
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefString

class PrefMapLineToGpsTextSize(
    id: Int,
    titleId: Int,
    key: String,
    defaultValue: String,
    paramsMap: HashMap<String, Any>?,
    paidStorage: PaidStorage?,
    deviceUtils: DeviceUtils,
    type: Int
) : PrefString(id, titleId, key, defaultValue, paramsMap, paidStorage, deviceUtils, type) {
}
