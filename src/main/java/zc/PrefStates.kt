package zc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.dispatch3.AbstractPreference
import app.ui.content.PrefWriter

/**
 * A preference's current value as Compose state, with the writer that stores a new value (the
 * state then follows the preference's data flow).
 */
class PrefBinding(@JvmField val state: State<Any?>, private val writer: (Any?) -> Unit) {

    /** Stores [value] in the preference. */
    fun set(value: Any?) {
        writer(value)
    }
}

/**
 * Compose states of the preferences of a settings screen, for the compiled composables that hand
 * their [Composer] on.
 */
object PrefStates {

    @Suppress("UNCHECKED_CAST")
    private fun <T> draw(composer: Composer, content: @Composable () -> T): T =
        ((content as Any) as Function2<Composer, Int, T>).invoke(composer, 0)

    /** The current value of [pref], redrawn whenever the preference changes. */
    @JvmStatic
    fun collectAsState(pref: AbstractPreference, composer: Composer): State<Any?> =
        draw(composer) { pref.dataFlow.collectAsState() }

    /** State of [pref] bound to its writer, kept across passes while the preference stays. */
    @JvmStatic
    fun remember(pref: AbstractPreference, composer: Composer): PrefBinding =
        draw(composer) {
            val state = pref.dataFlow.collectAsState()
            remember(pref, state) { PrefBinding(state, PrefWriter(pref, 0)) }
        }

    /** A boolean preference's state and writer ([changed] as the compiled call hands it). */
    @JvmStatic
    fun rememberBoolean(pref: AbstractPreference, composer: Composer, changed: Int): PrefBinding =
        remember(pref, composer)

    /** A float preference's state and writer. */
    @JvmStatic
    fun rememberFloat(pref: AbstractPreference, composer: Composer): PrefBinding =
        remember(pref, composer)
}
