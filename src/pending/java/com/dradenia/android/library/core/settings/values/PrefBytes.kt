/*
 * Abstract byte-array setting that starts with zero title and summary ids and a null key and
 * default; subclasses supply the row itself. Row changes are cast to ByteArray? and stored through
 * setValue, while load and save pass the stored value to and from a storage section under key.
 */
package com.dradenia.android.library.core.settings.values

import androidx.preference.Preference
import pref.APrefContainer
import androidx.preference.Preference.OnPreferenceChangeListener as ChangeListener
import app.locus.background.PaidStorage as PreferenceSection

/**
 * Preference that holds a setting of byte array type.
 */
abstract class PrefBytes
    protected constructor()
    : APrefContainer<ByteArray?>(0, 0, null, null, null), ChangeListener {

    final override fun onPreferenceChange(
            preference: Preference,
            newValue: Any
    ): Boolean {
        // A new value of any type other than ByteArray or null throws ClassCastException here.
        return setValue(newValue as ByteArray?, false, true)
    }

    final override fun loadFromSettings(settingsEx: PreferenceSection, ondemand: Boolean) {
        setValue(settingsEx.getValue(defValue, key), false, ondemand)
    }

    final override fun saveToSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(storedValue, key)
    }
}
