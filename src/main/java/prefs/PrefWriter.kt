package prefs

import app.dispatch3.AbstractPreference

/**
 * Writes a value into a settings value ([AbstractPreference]) from code that holds only the
 * preference: the value is stored and the preference's listeners are notified, as the
 * preference's own setter does.
 */
object PrefWriter {

    /** Stores [value] in [pref]; false when the preference refused the value. */
    @JvmStatic
    fun setValue(pref: AbstractPreference, value: Any?): Boolean = pref.setValue(value)

    /** Same as [setValue]. */
    @JvmStatic
    fun set(pref: AbstractPreference, value: Any?): Boolean = pref.setValue(value)
}
