/*
 * Boolean preference whose current value reads false whenever rowEnabled is false, whatever is
 * stored; otherwise it returns the parent's stored value.
 */
package com.dradenia.android.library.androidCore.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

class PrefsAcoDisableScreenLockPref(
    cKey: String, type: Int, label: Int, defaultsMask: Int,
    defVal: Boolean
) : PrefBoolean(cKey, type, label, defaultsMask, defVal) {

    override fun getCurrentValue(): Any? {
        // report false while the preference is not available
        if (!rowEnabled) {
            return false
        }
        return super.getCurrentValue() as Boolean?
    }
}
