package dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Asks the user to confirm: [title] and [text], a confirm button that runs [onConfirm] and a
 * cancel button (or a dismiss of the dialog) that runs [onDismiss].
 */
@Composable
fun ConfirmDialog(
    onConfirm: () -> Unit,
    title: AnnotatedText,
    text: AnnotatedText,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        },
        title = { Text(title.value, inlineContent = title.inlineContent) },
        text = { Text(text.value, inlineContent = text.inlineContent) },
    )
}
