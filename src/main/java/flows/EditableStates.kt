package flows

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import app.dispatch3.AbstractPreference
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A value a screen edits that lives in a view model's flow: [state] is what the composition reads
 * (redrawn on every change), writing [value] stores the new value in the flow.
 */
class EditableState<T>(private val flow: MutableStateFlow<T>, val state: State<T>) : MutableState<T> {

    override var value: T
        get() = state.value
        set(value) {
            flow.value = value
        }

    override fun component1(): T = value

    override fun component2(): (T) -> Unit = { value = it }
}

/** [flow] as a state the composition reads and writes. */
@Composable
fun <T> rememberEditableState(flow: MutableStateFlow<T>): EditableState<T> {
    val state = flow.collectAsState()
    return remember(flow, state) { EditableState(flow, state) }
}

/** Value of the boolean [pref] as a state; the composition is redrawn when it changes. */
@Composable
fun collectState(pref: AbstractPreference): State<Boolean> {
    val state = AbstractPreference.rememberPrefState(pref)
    return remember(state) {
        object : State<Boolean> {
            override val value: Boolean
                get() = state.value as? Boolean ?: false
        }
    }
}

/** Keeps the screen on while this composable is part of the composition. */
@Composable
fun KeepScreenOn() {
    val view: View = LocalView.current
    DisposableEffect(view) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
}
