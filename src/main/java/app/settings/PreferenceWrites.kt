package app.settings

import app.dispatch3.AbstractPreference
import app.values.LazyValue

/**
 * Stores [value] at once in the preference that [pref] holds (a lazily built preference, as the
 * settings classes keep them), with the preference's defaults for forcing and validating; the
 * preference's flow follows it. Returns `false` if the preference refused the value.
 */
fun setValueImmediatelyWithDefaults(pref: LazyValue, value: Any?): Boolean =
    (pref.value as AbstractPreference).setValueWithDefaults(value)
