/*
 * String preference for the map panel hide timeout. onShow reschedules the panel auto-hide.
 */
package com.dradenia.locus.settings

import app.context.AppContextHolder
import com.dradenia.android.library.androidCore.settings.values.PrefString
import rules.ValueRule
import app.locus.background.PaidStorage
import java.util.HashMap

class PrefMapPanelHideTimeout(
    id: Int,
    order: Int,
    key: String,
    title: String,
    deps: HashMap<String, Any>?,
    paidStorage: PaidStorage?,
    deviceUtils: ValueRule,
    default: Int
) : PrefString(id, order, key, title, deps, paidStorage, deviceUtils, default) {

    override fun onShow() {
        // If either the fallback activity or its feature manager is null, nothing is rescheduled.
        AppContextHolder.fallbackActivity?.featureManager?.scheduleAutoHide()
    }
}
