/*
 * Clickable setting that runs registered action 10066 from the settings screen and passes a bundle
 * asking for intro mode 1.
 */
package com.dradenia.locus.settings

import android.os.Bundle
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.dialog.BaseDrawerActivity
import app.actions5.ActionSource
import app.actions7.ActionRegistry2

class FileManagerBaseClickPref(titleId: Int, summaryId: Int) : PrefOnClick(titleId, summaryId) {
    override fun onClick(ac: BaseDrawerActivity) {
        val b = Bundle().apply {
            // FileManagerClickPref runs the same action with no bundle.
            // FileManagerTransferClickPref passes 2 here instead.
            putInt("pageIntroMode", 1)
        }
        ActionRegistry2.executeAction(10066L, ac, origin = ActionSource.SETTINGS_SCREEN, bundle = b)
    }
}
