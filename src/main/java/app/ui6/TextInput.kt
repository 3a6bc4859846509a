package app.ui6

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.form.FormFieldState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A text field of a form: an outlined, full-width field titled [label] that shows [value] (its
 * text; none for null) and hands every edit within [params]' maximal length to [onValueChange];
 * [error] (an [AnnotatedText] or other text; none for null) is shown below the field and marks it
 * as wrong. [params] also gives the number of lines the field grows to.
 */
@Composable
fun TextInput(
    value: Any?,
    onValueChange: (String) -> Unit,
    label: AnnotatedText,
    error: Any? = null,
    params: TextFieldParams = TextFieldParams(),
    modifier: Modifier = Modifier,
) {
    val errorText = when (error) {
        null -> null
        is AnnotatedText -> error.value.text
        else -> error.toString()
    }?.takeIf { it.isNotEmpty() }
    OutlinedTextField(
        value = value?.toString().orEmpty(),
        onValueChange = { if (it.length <= params.maxLength) onValueChange(it) },
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        label = { Text(label.value, inlineContent = label.inlineContent) },
        isError = errorText != null,
        supportingText = errorText?.let { { Text(it) } },
        singleLine = params.maxLines == 1,
        maxLines = params.maxLines,
    )
}

/**
 * The same text field bound to a form field's [state] ([FormFieldState]): it shows the field's
 * text, hands every edit to the field ([FormFieldState.onInputChanged]) and shows the field's
 * current error below it; [label] is the field's title.
 */
@Composable
fun TextInput(
    state: FormFieldState<*>,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    val text by state.textFlow.collectAsState()
    val error by state.errorFlow.collectAsState()
    OutlinedTextField(
        value = text,
        onValueChange = { state.onInputChanged(it) },
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        label = label,
        isError = error != null,
        supportingText = error?.let { { Text(it.value, inlineContent = it.inlineContent) } },
    )
}
