package app.ui.content

import app.dispatch3.AbstractPreference

/**
 * Writers of preference values handed to the settings composables, one case a building site.
 * Case 0: stores the value in [pref] (RouteProfileSettings' profile parameters).
 */
class PrefWriter(private val pref: AbstractPreference, private val case: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (case) {
            0 -> prefs.PrefWriter.set(pref, value)
            else -> throw IllegalStateException("case $case not written")
        }
    }
}
