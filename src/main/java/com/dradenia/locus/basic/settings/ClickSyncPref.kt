/*
 * Click-only settings entry: tapping it hands a fixed action id and the current activity to the
 * action registry, marked as started from the settings screen.
 */
package com.dradenia.locus.basic.settings

import app.actions7.ActionRegistry2
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.dialog.BaseDrawerActivity
import app.actions5.ActionSource

class ClickSyncPref(key: Int, titleRes: Int) : PrefOnClick(key, titleRes) {
    override fun onClick(activity: BaseDrawerActivity) {
        // execute the sync action from the settings screen
        ActionRegistry2.executeAction(10803L,
            activity, origin = ActionSource.SETTINGS_SCREEN)
    }
}
