/*
 * Abstract base for byte-array preferences that have no UI; drawing one throws
 * UnsupportedOperationException, so it must not be put on a settings screen. onInit loads the
 * value stored under key, or defaultValue if nothing is stored, and onPrefsChanged writes value
 * back under the same key.
 */
package com.dradenia.android.library.androidCore.settings.values

import androidx.compose.runtime.Composable

import app.dispatch3.AbstractPreference
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage

import java.util.HashMap

abstract class PrefBytes(type: Int, label: Int, cKey: String?, defVal: Any?, json: HashMap<String, Any?>?) : AbstractPreference(type, label, cKey, defVal, json) {

    @Composable
    final override fun drawPreference(screenContext: BaseDrawerActivity) {
        throw UnsupportedOperationException(
            "Content() not supported for byte[] preference (no UI)"
        )
    }

    final override fun onInit(prefs: PaidStorage, restoring: Boolean) {
        setValueWithDefaults(prefs.getPref(defaultValue, key), false, restoring)
    }

    final override fun onPrefsChanged(prefs: PaidStorage) {
        prefs.putPref(value, key)
    }
}
