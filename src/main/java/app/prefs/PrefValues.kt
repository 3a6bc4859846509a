package app.prefs

import app.dispatch3.AbstractPreference

/**
 * Stores [value] as the new value of [pref] (see [AbstractPreference.setValue]); returns whether
 * the stored value changed.
 */
fun savePrefValue(pref: AbstractPreference, value: Any?): Boolean = pref.setValue(value)
