package com.dradenia.locus.settings

import app.dispatch3.AbstractPreference
import app.values.LazyValue

/**
 * Typed access to the altitude-correction settings that the altitude manager screen
 * (AltitudeManagerActivity, "correction" tab) edits; the preferences themselves are the lazy
 * holders of [Prefs]:
 * - [altitudeManagerEnabled]: KEY_B_ALT_CORRECTION_ENABLED (Prefs.settingsHolder26), correction
 *   of the GPS altitude on
 * - [altitudeManagerSource]: KEY_I_ALT_CORRECTION_TYPE (Prefs.settingsHolder29), 0 manual offset,
 *   1 automatic (geoid model), 2 from the NMEA data
 * - [altitudeManagerOffset]: KEY_F_ALT_CORRECTION_MANUAL (Prefs.generalHolder0), the manual offset
 */
object SettingsAltitude {

    /** Current value of a preference held by a lazy holder of [Prefs]. */
    class Setting<T>(private val holder: LazyValue) {
        @Suppress("UNCHECKED_CAST")
        val value: T
            get() = (holder.getValue() as AbstractPreference).value as T
    }

    @JvmField
    val altitudeManagerEnabled = Setting<Boolean>(Prefs.settingsHolder26)

    @JvmField
    val altitudeManagerSource = Setting<Number>(Prefs.settingsHolder29)

    @JvmField
    val altitudeManagerOffset = Setting<Number>(Prefs.generalHolder0)
}
