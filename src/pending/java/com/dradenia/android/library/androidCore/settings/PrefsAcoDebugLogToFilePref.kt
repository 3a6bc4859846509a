/*
 * Boolean preference whose onShow hook calls AppUtils.initLogging with the application context and
 * true; otherwise it behaves like the PrefBoolean it extends.
 */
package com.dradenia.android.library.androidCore.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

import app.context.AppContextHolder
import app.util13.AppUtils

class PrefsAcoDebugLogToFilePref(
    cKey: String, type: Int, label: Int, defaultsMask: Int,
    defVal: Boolean
) : PrefBoolean(cKey, type, label, defaultsMask, defVal) {

    override fun onShow() {
        // initialize logging again
        AppUtils.initLogging(AppContextHolder.app, true)
    }
}
