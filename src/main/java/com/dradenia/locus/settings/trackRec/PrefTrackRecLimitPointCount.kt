package com.dradenia.locus.settings.trackRec

import com.dradenia.android.library.androidCore.settings.values.PrefString
import rules.ValueRule
import java.util.HashMap
import app.locus.background.PaidStorage

/**
 * Preference for setting the limit of points count.
 */
internal class PrefTrackRecLimitPointCount(
    titleStrId: Int,
    descStrId: Int,
    key: String,
    defaultValue: String,
    items: HashMap<String, Int>?,
    paidStorage: PaidStorage?,
    deviceInfoUtils: ValueRule?,
    paramInt: Int
) : PrefString(
    titleStrId, descStrId, key, defaultValue, items, paidStorage, deviceInfoUtils, paramInt
)
