package com.dradenia.locus.basic.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.context.AppContextHolder

/**
 * Setting to allow rebuild whole UI for right/left layout
 */
class MainLayoutInvertPref(
        keyId: String,
        titleId: Int,
        summaryId: Int,
        descriptionId: Int,
        defaultValue: Boolean
) : PrefBoolean(keyId, titleId, summaryId, descriptionId, defaultValue) {

    /**
     * Call when preference is really changed.
     */
    override fun onValueChanged() {
        // Recreating the activity rebuilds the whole UI, so the inverted layout applies at once.
        AppContextHolder.fallbackActivity?.recreate()
    }
}
