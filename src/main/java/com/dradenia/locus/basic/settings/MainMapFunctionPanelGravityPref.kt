/*
 * List preference choosing whether the map's function panel sits at the bottom or in the center. A
 * change refreshes feature state 3 on the fallback activity, if one exists, and then reapplies the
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
 * Function panel alignment preference
 */
class MainMapFunctionPanelGravityPref(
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
        // Labels pair by index with getValues: the first is bottom and the second is center.
        return arrayOf(
                AnnotatedText(R.string.align_bottom),
                AnnotatedText(R.string.align_center)
        )
    }

    /**
     * Get all keys related to values
     */
    override fun getValues(): Array<String> {
        return arrayOf(
                "BOTTOM",
                "CENTER"
        )
    }

    /**
     * Call when preference is really changed.
     */
    override fun onValueChanged() {
        // The ?. chain skips the refresh when there is no fallback activity or feature manager.
        // applyAutoHideSettings runs in either case.
        AppContextHolder.fallbackActivity?.featureManager?.updateFeatureStates(3)
        AppPrefs.applyAutoHideSettings()
    }
}
