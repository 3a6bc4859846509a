package app.storage

import app.context.AppContextHolder
import app.locus.background.PaidStorage
import app.locus.background.SettingsInitializer

/**
 * Settings storage behind the online maps: their stored values (visibility, per-day download
 * counters) live in the primary settings. Reading them through here makes sure the settings
 * exist, also when a map is created before the application has set them up.
 */
object MapsStorage {

    @JvmStatic
    fun getInstance(): MapsStorage = this

    /**
     * The primary settings, created from the application context on first use.
     */
    fun getSettings(): PaidStorage {
        if (!PaidStorage.isInitialized()) {
            SettingsInitializer.initSettings(AppContextHolder.app)
        }
        return PaidStorage.prim
    }

    /**
     * Makes sure the settings are ready before a map's tile database is opened.
     */
    @JvmStatic
    fun ensureLoaded() {
        getSettings()
    }
}
