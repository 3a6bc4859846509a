/*
 * A clickable settings entry whose title, summary and key all come from the caller.
 */
package com.dradenia.locus.basic.settings

import androidx.preference.Preference
import analytics.Analytics
import com.dradenia.android.library.core.settings.values.PrefOnClick
import dialog.ContextProvider
import sources.ScreenSource

class TrainingManagerPref(
    titleRes: Int,
    summaryRes: Int,
    key: String?
) : PrefOnClick(
    titleRes,
    summaryRes,
    key
) {

    // OVERRIDDEN METHODS

    override fun onClick(
        act: ContextProvider,
        preference: Preference
    ) {
        // A click only logs this analytics event, tagged with the settings screen as its source.
        Analytics.logEvent(
            10303L,
            act,
            null,
            ScreenSource.SETTINGS_SCREEN
        )
    }
}
