package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import app.dispatch3.AbstractPreference
import com.dradenia.android.library.androidCore.settings.values.PrefEnum

/**
 * A boolean preference seen as Compose state: [state] follows the stored value (a change made on
 * another screen redraws the composition too), [set] stores a new value in the preference, which
 * then flows back into [state].
 */
class PrefState(private val pref: AbstractPreference, val state: State<Boolean>) {

    fun set(value: Boolean) {
        pref.setValueWithDefaults(value)
    }
}

/**
 * Remembers the [PrefState] of a boolean preference for this composition.
 */
@Composable
fun rememberPrefState(pref: AbstractPreference): PrefState {
    val current = pref.dataFlow.collectAsState()
    val state = remember(current) { derivedStateOf { current.value as Boolean } }
    return remember(pref, state) { PrefState(pref, state) }
}

/**
 * The value of a boolean preference as Compose state: follows the stored value, so a change made
 * elsewhere redraws the composition.
 */
@Composable
fun observeAsState(pref: AbstractPreference): State<Boolean> = rememberPrefState(pref).state

/**
 * An enum preference seen as Compose state: reading [state] gives the stored constant (a change
 * made on another screen redraws the composition too); writing [state] (or [set]) stores the new
 * constant in the preference, which then flows back into [state]. ColorPickerFragment keeps its
 * selected page this way.
 */
class EnumPrefState<E : Enum<E>>(private val pref: PrefEnum<E>, private val current: State<Any?>) {

    val state: MutableState<E> = object : MutableState<E> {
        @Suppress("UNCHECKED_CAST")
        override var value: E
            get() = current.value as E
            set(newValue) {
                this@EnumPrefState.set(newValue)
            }

        override fun component1(): E = value

        override fun component2(): (E) -> Unit = { this@EnumPrefState.set(it) }
    }

    fun set(value: E) {
        pref.setValueWithDefaults(value)
    }
}

/**
 * Remembers the [EnumPrefState] of an enum preference for this composition.
 */
@Composable
fun <E : Enum<E>> rememberPrefState(pref: PrefEnum<E>): EnumPrefState<E> {
    val current = pref.dataFlow.collectAsState()
    return remember(pref, current) { EnumPrefState(pref, current) }
}
