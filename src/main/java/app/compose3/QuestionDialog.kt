package app.compose3

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Yes/no question: [title] and [text], a "Yes" button that runs [onConfirm] and a "No" button;
 * either button, like a tap outside or back, closes it through [onDismissRequest]. With
 * [isConfirm] the buttons read "OK" / "Cancel" instead (a confirmation rather than a question).
 */
@Composable
fun QuestionDialog(
    onDismissRequest: () -> Unit,
    title: AnnotatedText? = null,
    text: AnnotatedText? = null,
    onConfirm: () -> Unit,
    isConfirm: Boolean = false
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = {
                onDismissRequest()
                onConfirm()
            }) { Text(stringResource(if (isConfirm) R.string.ok else R.string.yes)) }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(stringResource(if (isConfirm) R.string.cancel else R.string.no))
            }
        },
        title = title?.let { { Text(it.value, inlineContent = it.inlineContent) } },
        text = text?.let { { Text(it.value, inlineContent = it.inlineContent) } }
    )
}
