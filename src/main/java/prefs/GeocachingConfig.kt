package prefs

import app.locus.background.PaidStorage

/**
 * The drafts pre-fill settings that the geocache log screen reads, stored by the settings
 * screen's PrefGcPreFillDrafts under the same keys and defaults.
 */
class GeocachingConfig private constructor() {

    /** Whether the time placeholder of a log text is filled in (KEY_B_GC_PREFILL_FIELD_NOTES). */
    fun usePrefillTime(): Boolean = PaidStorage.prim.getPref(false, "KEY_B_GC_PREFILL_FIELD_NOTES")

    /** The date format of the filled-in time (KEY_S_GC_TIME_FORMAT). */
    val prefillTimeFormat: String
        get() = PaidStorage.prim.getPref("yyyy-MM-dd 'at' HH:mm", "KEY_S_GC_TIME_FORMAT")

    companion object {

        private val instance = GeocachingConfig()

        @JvmStatic
        fun get(): GeocachingConfig = instance
    }
}
