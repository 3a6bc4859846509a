package ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.form.FormFieldState
import app.ui6.AnnotatedText

/**
 * Text area of an edit form bound to the form field [field]: [label] above the text, [hint] shown
 * while it is empty (none for null), one line only when [singleLine], else at least three lines;
 * the text is drawn in [style] and the field's error shows below it.
 */
@Composable
fun RichTextArea(
    label: AnnotatedText,
    field: FormFieldState<*>,
    singleLine: Boolean,
    hint: AnnotatedText?,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    val text = field.textFlow.collectAsState()
    val errorState = field.errorFlow.collectAsState()
    val error: AnnotatedText? = errorState.value
    OutlinedTextField(
        value = text.value,
        onValueChange = { field.onInputChanged(it) },
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        textStyle = style,
        label = { Text(label.value) },
        placeholder = if (hint != null) {
            { Text(hint.value) }
        } else {
            null
        },
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 3,
        isError = error != null,
        supportingText = if (error != null) {
            { Text(error.value) }
        } else {
            null
        },
    )
}
