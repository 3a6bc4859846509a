package com.dradenia.android.library.drariNoV1

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.poi.PoiMapSession

/**
 * Preference that defines if the module is Enabled.
 */
class LopAutomaticHandlerEnabled(
    val handler: PoiMapSession
) : PrefBoolean("KEY_B_DRARINO_V1_ENABLED", false) {

    /**
     * On values change we need to change launchers.
     */
    override fun onValueChanged() {
        // Runs on every change, whatever the new value.
        handler.launchOrQueue(handler.checkSourcesTask)
        handler.launchOrQueue(handler.reloadPointsTask)
    }
}
