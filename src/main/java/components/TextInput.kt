package components

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.AnnotatedText

/**
 * Field for a text typed by the user: [value] is shown, each edit goes to [onValueChange]; the
 * optional [label] names the field, [placeholder] shows while it is empty and [trailing] is drawn
 * at its end.
 */
@Composable
fun TextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: AnnotatedText? = null,
    placeholder: AnnotatedText? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = if (label != null) ({ Text(label.value) }) else null,
        placeholder = if (placeholder != null) ({ Text(placeholder.value) }) else null,
        trailingIcon = trailing,
    )
}
