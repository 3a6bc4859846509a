/*
 * Boolean preference that reads as false whenever ScreenLockHelper.canDisable() is false.
 * Otherwise it returns the stored value, so the stored setting has no effect while disabling is
 * not possible.
 */
package com.dradenia.android.library.core.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

class DisableScreenLockPref(
    key: String,
    titleRes: Int,
    descRes: Int,
    iconRes: Int,
    isVisible: Boolean
) : PrefBoolean(key, titleRes, descRes, iconRes, isVisible) {

    override fun getValue(): Boolean {
        return if (ScreenLockHelper.canDisable()) {
            super.getValue()
        } else {
            false
        }
    }
}
