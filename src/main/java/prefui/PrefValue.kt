package prefui

import app.dispatch3.AbstractPreference

/**
 * Sets [value] on [pref] (the form the custom preferences call once their own fields are edited):
 * with [force] an unchanged value is set again, so the edited state is written to the storage and
 * the observers are told.
 *
 * @return `false` if the value was refused
 */
fun setPrefValue(pref: AbstractPreference, value: Any?, force: Boolean): Boolean =
    pref.setValueWithDefaults(value, force)
