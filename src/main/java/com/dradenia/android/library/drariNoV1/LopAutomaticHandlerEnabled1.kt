package com.dradenia.android.library.drariNoV1

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.poi.PoiMapSession
import app.poi.SessionLauncher as Launcher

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
        // Runs on every change, whatever the new value; k and j must be Launcher instances or the
        // cast throws.
        handler.a(handler.k as Launcher)
        handler.a(handler.j as Launcher)
    }
}
