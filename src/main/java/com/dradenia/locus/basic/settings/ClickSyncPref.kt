package com.dradenia.locus.basic.settings

import app.actions7.ActionRegistry2
import app.dialog.BaseDrawerActivity as ActivityContext
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.dialog.BaseDrawerActivity
import app.actions5.ActionSource

/**
 * The cast assumes the caller always passes a BaseDrawerActivity; any other ActivityContext throws
 * ClassCastException.
 */
class ClickSyncPref(key: Int, titleRes: Int) : PrefOnClick(key, titleRes) {
    override fun onClick(activity: ActivityContext) {
        // execute the sync action from the settings screen
        ActionRegistry2.executeAction(10803L,
            activity as BaseDrawerActivity, origin = ActionSource.SETTINGS_SCREEN)
    }
}
