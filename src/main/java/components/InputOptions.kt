package components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction

/**
 * Keyboard options of a text input: the IME action key [imeAction] (Compose's numbering:
 * 0 none, 1 default, 2 go, 3 search, 4 send, 5 previous, 6 next, 7 done) and what pressing it
 * runs, [onImeAction] (handed the field's text).
 */
class InputOptions(
    val imeAction: Int = 1,
    val onImeAction: kotlin.jvm.functions.Function1<*, *>? = null,
) {

    /** The keyboard options of the field. */
    val keyboardOptions: KeyboardOptions
        get() = KeyboardOptions(imeAction = when (imeAction) {
            0 -> ImeAction.None
            2 -> ImeAction.Go
            3 -> ImeAction.Search
            4 -> ImeAction.Send
            5 -> ImeAction.Previous
            6 -> ImeAction.Next
            7 -> ImeAction.Done
            else -> ImeAction.Default
        })

    /** The keyboard actions of the field: every IME action runs [onImeAction] with [text]. */
    @Suppress("UNCHECKED_CAST")
    fun keyboardActions(text: () -> String): KeyboardActions {
        val action = onImeAction as Function1<Any?, Any?>? ?: return KeyboardActions.Default
        return KeyboardActions(
            onDone = { action(text()) }, onGo = { action(text()) }, onNext = { action(text()) },
            onPrevious = { action(text()) }, onSearch = { action(text()) }, onSend = { action(text()) },
        )
    }
}
