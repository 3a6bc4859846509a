package prefs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.dispatch3.AbstractPreference
import app.ui.content.CallbackMutableState
import app.ui.content.PrefStates

// The preference states of app.ui.content.PrefStates in the form that compiled composables call
// (their composer passed by hand), as the Java callers reach rememberPrefBooleanState with their
// composer: the state reads the preference's current value and writes go to the preference.

@Suppress("UNCHECKED_CAST")
private fun <T> drawOn(composer: Composer, content: @Composable () -> T): T =
    ((content as Any) as Function2<Composer, Int, T>).invoke(composer, 0)

/** State of a boolean preference ([changed] as the compiled call hands it). */
@Suppress("UNUSED_PARAMETER")
fun collectBooleanPref(pref: AbstractPreference, composer: Composer, changed: Int): CallbackMutableState =
    drawOn(composer) { PrefStates.rememberPrefBooleanState(pref) }

/** State of an integer preference: the same binding, the value an Int. */
fun collectIntPref(pref: AbstractPreference, composer: Composer): CallbackMutableState =
    drawOn(composer) { PrefStates.rememberPrefBooleanState(pref) }

/** State of a float preference: the same binding, the value a Float. */
fun collectFloatPref(pref: AbstractPreference, composer: Composer): CallbackMutableState =
    drawOn(composer) { PrefStates.rememberPrefBooleanState(pref) }
