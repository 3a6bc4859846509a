package app.compose3

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Dialog that asks to confirm an action: [title] and [text], an "OK" button that runs [onConfirm]
 * and a "Cancel" button; either button, like a tap outside or back, closes it through
 * [onDismissRequest].
 */
@Composable
fun ConfirmDialog(
    onDismissRequest: () -> Unit,
    title: AnnotatedText? = null,
    text: AnnotatedText? = null,
    onConfirm: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = {
                onDismissRequest()
                onConfirm()
            }) { Text(stringResource(R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) { Text(stringResource(R.string.cancel)) }
        },
        title = title?.let { { Text(it.value, inlineContent = it.inlineContent) } },
        text = text?.let { { Text(it.value, inlineContent = it.inlineContent) } }
    )
}
