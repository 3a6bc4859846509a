package com.dradenia.locus.basic.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.context.AppContextHolder
import weltatra.android.locus.R
import app.prefs.AppPrefs
import app.ui6.AnnotatedText
import java.util.HashMap

/**
 * Setting allowing hide or show bottom panel
 */
class MainMapHideBottomPref(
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
        return arrayOf(
                AnnotatedText(R.string.visible),
                AnnotatedText(R.string.panel_auto_hide_partial),
                AnnotatedText(R.string.panel_auto_hide_full)
        )
    }

    /**
     * Get all keys related to values
     */
    override fun getValues(): Array<String> {
        // "AUTO_HIDE" pairs with the partial auto-hide label and "AUTO_HIDE_V2" with the full one.
        // The order must match getItems.
        return arrayOf(
                "VISIBLE",
                "AUTO_HIDE",
                "AUTO_HIDE_V2"
        )
    }

    /**
     * Call when preference is really changed.
     */
    override fun onValueChanged() {
        // The panel state is updated first, then auto-hide is reapplied so the chosen mode takes
        // effect.
        AppContextHolder.fallbackActivity?.featureManager?.updateFeatureStates(2)
        AppPrefs.applyAutoHideSettings()
    }
}
