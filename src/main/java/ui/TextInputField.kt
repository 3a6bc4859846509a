package ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.KeyboardInputOptions as InputOptions

/**
 * A text field showing [value]; every edit goes to [onValueChange], which decides what is kept.
 * [label] titles the field. [keyboardOptions] give the keyboard, the IME action, the line count
 * and the filter an edit must pass (a rejected edit is dropped); without them the field is a
 * one-line text field. Without a [modifier] the field spans the width of the screen.
 */
@Composable
fun TextInputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: AnnotatedText? = null,
    keyboardOptions: InputOptions? = null,
    modifier: Modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
) {
    val lines = keyboardOptions?.c() ?: 1
    OutlinedTextField(
        value = value,
        onValueChange = { text ->
            val filter = keyboardOptions?.c
            if (filter == null || filter.invoke(text) == true) {
                onValueChange(text)
            }
        },
        modifier = modifier,
        label = label?.let { { Text(it.value, inlineContent = it.inlineContent) } },
        keyboardOptions = keyboardOptions?.let { toKeyboardOptions(it) } ?: KeyboardOptions.Default,
        singleLine = lines <= 1,
        maxLines = if (lines <= 1) 1 else lines,
    )
}

/**
 * The Compose keyboard of [options]: their keyboard type and IME action, both numbered as
 * Compose numbers them (keyboard: 1 text, 2 ascii, 3 number, 4 phone, 5 uri, 6 email,
 * 7 password, 8 number password, 9 decimal; IME action: 0 none, 1 default, 2 go, 3 search,
 * 4 send, 5 previous, 6 next, 7 done).
 */
private fun toKeyboardOptions(options: InputOptions): KeyboardOptions {
    val type = when (options.a) {
        2 -> KeyboardType.Ascii
        3 -> KeyboardType.Number
        4 -> KeyboardType.Phone
        5 -> KeyboardType.Uri
        6 -> KeyboardType.Email
        7 -> KeyboardType.Password
        8 -> KeyboardType.NumberPassword
        9 -> KeyboardType.Decimal
        else -> KeyboardType.Text
    }
    val ime = when (options.a()) {
        0 -> ImeAction.None
        2 -> ImeAction.Go
        3 -> ImeAction.Search
        4 -> ImeAction.Send
        5 -> ImeAction.Previous
        6 -> ImeAction.Next
        7 -> ImeAction.Done
        else -> ImeAction.Default
    }
    return KeyboardOptions(keyboardType = type, imeAction = ime)
}
