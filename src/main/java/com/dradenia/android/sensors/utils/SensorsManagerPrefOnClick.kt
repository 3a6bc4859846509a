package com.dradenia.android.sensors.utils

import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.dialog.BaseDrawerActivity

import com.dradenia.android.library.androidCore.settings.values.PrefOnClick

/**
 * Preference that opens the sensors manager.
 */
class SensorsManagerPrefOnClick(
    titleRes: Int,
    summaryRes: Int
): PrefOnClick(titleRes, summaryRes

) {

    /**
     * When user clicks on this item, start the sensors manager action from the settings screen.
     */
    override fun onClick(context: BaseDrawerActivity) {
        ActionRegistry2.executeAction(10706L, context, origin = ActionSource.SETTINGS_SCREEN)
    }
}
