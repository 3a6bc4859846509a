/*
 * Clickable setting with no stored value. A tap runs registered action 10031 through
 * ActionRegistry2 and marks the settings screen as the source.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.dialog.BaseDrawerActivity
import app.actions5.ActionSource
import app.actions7.ActionRegistry2

class BackupManagerClickPref(titleId: Int, summaryId: Int) : PrefOnClick(titleId, summaryId) {
    override fun onClick(ac: BaseDrawerActivity) {
        ActionRegistry2.executeAction(10031L, ac, origin = ActionSource.SETTINGS_SCREEN)
    }
}
