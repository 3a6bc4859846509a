package app.dispatch3

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * A boolean preference's value as a [StateFlow] in [scope]: it holds the current value at once
 * and follows every later write of the preference (its [AbstractPreference.dataFlow]).
 */
fun prefStateFlow(pref: PrefBoolean, scope: CoroutineScope): StateFlow<Boolean> =
    pref.dataFlow
        .map { it as? Boolean ?: pref.get() }
        .stateIn(scope, SharingStarted.Eagerly, pref.get())
