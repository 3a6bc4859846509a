package app.actions4

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Stores [value] in the preference, as [PrefBoolean.setValue] does (an unchanged value does
 * nothing; a changed one is written, onValueChanged runs and listeners are told). Returns
 * `false` when the preference refuses the value.
 */
fun PrefBoolean.update(value: Boolean): Boolean = setValue(value)
