/*
 * Clickable setting that runs registered action 10066 from the settings screen with no bundle,
 * unlike the variants that pass a pageIntroMode.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.dialog.BaseDrawerActivity
import app.actions5.ActionSource
import app.actions7.ActionRegistry2

class FileManagerClickPref(titleId: Int, summaryId: Int) : PrefOnClick(titleId, summaryId) {
    override fun onClick(ac: BaseDrawerActivity) {
        ActionRegistry2.executeAction(10066L, ac, origin = ActionSource.SETTINGS_SCREEN)
    }
}
