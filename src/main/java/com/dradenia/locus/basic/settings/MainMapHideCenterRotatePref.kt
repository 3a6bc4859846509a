package com.dradenia.locus.basic.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.context.AppContextHolder
import weltatra.android.locus.R
import app.prefs.AppPrefs
import app.ui6.AnnotatedText
import java.util.HashMap

/**
 * Setting to allow setting of hide center (rotate) button
 */
class MainMapHideCenterRotatePref(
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
                AnnotatedText(R.string.panel_auto_hide)
        )
    }

    /**
     * Get all keys related to values
     */
    override fun getValues(): Array<String> {
        // Stored keys. The order must match getItems, because each key pairs with the label at the
        // same index.
        return arrayOf(
                "VISIBLE",
                "AUTO_HIDE"
        )
    }

    /**
     * Call when preference is really changed.
     */
    override fun onValueChanged() {
        // The panel state is updated first, then the auto-hide settings are reapplied so the new
        // center button visibility applies.
        AppContextHolder.fallbackActivity?.featureManager?.updateFeatureStates(103)
        AppPrefs.applyAutoHideSettings()
    }
}
