package app.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The initial state of a text field that rememberSaveable keeps: a fresh MutableState holding
 * [text]. The coordinate inputs (app.compose4.CoordinateInputKt) build it for their texts: kind 5
 * the single coordinate field, 6 and 7 the first and second value of a pair.
 */
class StringStateFactory(private val text: String, private val kind: Int) : () -> MutableState<String> {

    override fun invoke(): MutableState<String> = when (kind) {
        5, 6, 7 -> mutableStateOf(text)
        else -> throw IllegalArgumentException("StringStateFactory kind $kind")
    }
}
