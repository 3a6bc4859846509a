/*
 * Clickable setting that runs registered action 10066 from the settings screen with pageIntroMode
 * 2. The code is otherwise the same as FileManagerBaseClickPref, which passes 1.
 */
package com.dradenia.locus.settings

import android.os.Bundle
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.dialog.BaseDrawerActivity
import app.actions5.ActionSource
import app.actions7.ActionRegistry2

class FileManagerTransferClickPref(titleId: Int, summaryId: Int) : PrefOnClick(titleId, summaryId) {
    override fun onClick(ac: BaseDrawerActivity) {
        val b = Bundle().apply {
            // Only this number separates the action's request from the one made by
            // FileManagerBaseClickPref.
            putInt("pageIntroMode", 2)
        }
        ActionRegistry2.executeAction(10066L, ac, origin = ActionSource.SETTINGS_SCREEN, bundle = b)
    }
}
