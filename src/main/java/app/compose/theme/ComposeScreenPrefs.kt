package app.compose.theme

import app.dispatch3.AbstractPreference

/**
 * Runs [modifier] (which edits the preference's own fields) and stores the preference: the
 * setValue form with a modifier. Returns `false` if the value was refused.
 */
internal fun AbstractPreference.commit(
    value: Any?,
    force: Boolean,
    validate: Boolean,
    modifier: () -> Any? = {},
): Boolean = setValue(value, force, validate, modifier)
