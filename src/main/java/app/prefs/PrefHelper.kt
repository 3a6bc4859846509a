package app.prefs

import app.dispatch3.AbstractPreference

/**
 * Stores a preference value in the compiled default-argument form that its callers use
 * ([AbstractPreference.setValueWithDefaults]: bit 2 of [defaultsMask] takes the default of
 * [force], bit 4 that of [validate]).
 */
object PrefHelper {

    @JvmStatic
    fun setValue(
        pref: AbstractPreference,
        value: Any?,
        force: Boolean,
        validate: Boolean,
        defaultsMask: Int
    ): Boolean = AbstractPreference.setValueWithDefaults(pref, value, force, validate, defaultsMask)
}
