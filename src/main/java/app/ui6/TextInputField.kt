package app.ui6

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A text input of a form: an outlined, full-width field titled [label] that shows [value] and
 * hands every edit to [onValueChange]; [singleLine] false (the default) lets a longer text wrap
 * over more lines.
 */
@Composable
fun showTextInputField(
    label: AnnotatedText,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    singleLine: Boolean = false,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        label = { Text(label.value, inlineContent = label.inlineContent) },
        singleLine = singleLine,
    )
}
