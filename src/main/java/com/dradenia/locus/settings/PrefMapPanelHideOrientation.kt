/*
 * List preference with three choices (both, landscape, portrait) stored as "0", "1" and "2".
 * onShow reschedules the panel auto-hide.
 */
package com.dradenia.locus.settings

import app.context.AppContextHolder
import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import app.ui6.AnnotatedText

class PrefMapPanelHideOrientation(
    id: Int,
    order: Int,
    key: String,
    title: String,
    dependencies: HashMap<String, Any>?
) : PrefList(id, order, key, title, dependencies) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.both),
            AnnotatedText(R.string.pref_map_screen_lock_orientation_landscape),
            AnnotatedText(R.string.pref_map_screen_lock_orientation_portrait)
        )
    }

    override fun getValues(): Array<String> {
        return arrayOf("0", "1", "2")
    }

    override fun onShow() {
        // The safe calls mean nothing is rescheduled when there is no fallback activity or feature
        // manager.
        AppContextHolder.fallbackActivity?.featureManager?.scheduleAutoHide()
    }
}
