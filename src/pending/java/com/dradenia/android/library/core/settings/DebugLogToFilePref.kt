/*
 * Boolean preference that, on a value change, calls LogSettings.setLogToFile with the current
 * activity from CurrentActivityHolder and true.
 */
package com.dradenia.android.library.core.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import he.CurrentActivityHolder
import k7.LogSettings

class DebugLogToFilePref(key: String, titleRes: Int, descRes: Int, iconRes: Int, isVisible: Boolean) :
    PrefBoolean(key, titleRes, descRes, iconRes, isVisible) {

    override fun onValueChanged() {
        val ctx = CurrentActivityHolder.get()
        LogSettings.setLogToFile(ctx, true)
    }
}
