/*
 * Three-way list preference for the map zoom buttons: visible, auto-hidden or hidden. A change
 * refreshes feature state 102 on the fallback activity, if present, and then reapplies the
 * auto-hide settings.
 */
package com.dradenia.locus.basic.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.context.AppContextHolder
import weltatra.android.locus.R
import app.prefs.AppPrefs
import app.ui6.AnnotatedText
import java.util.HashMap

/**
 * Setting allowing hide or show zoom buttons
 */
class MainMapHideZoomPref(
        key: Int,
        nameRes: Int,
        defaultValue: String,
        dependency: String,
        values: HashMap<String, *>?
) : PrefList(key, nameRes, defaultValue, dependency, values) {

    /**
     * Get all values for current preference
     */
    override fun getItems(): Array<AnnotatedText> {
        // The order must match getValues; the third label pairs with "HIDDEN".
        return arrayOf(
                AnnotatedText(R.string.visible),
                AnnotatedText(R.string.panel_auto_hide),
                AnnotatedText(R.string.panel_hidden)
        )
    }

    /**
     * These strings are what gets stored, so renaming one would break values already saved.
     */
    override fun getValues(): Array<String> {
        return arrayOf(
                "VISIBLE",
                "AUTO_HIDE",
                "HIDDEN"
        )
    }

    /**
     * The ?. chain lets this run with no fallback activity; only the feature refresh is skipped
     * then.
     */
    override fun onValueChanged() {
        AppContextHolder.fallbackActivity?.featureManager?.updateFeatureStates(102)
        AppPrefs.applyAutoHideSettings()
    }
}
