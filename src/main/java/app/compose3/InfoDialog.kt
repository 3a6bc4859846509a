package app.compose3

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Information dialog: [title] and [text] with a single "Close" button; the button, a tap outside
 * or back closes it through [onDismissRequest].
 */
@Composable
fun InfoDialog(
    onDismissRequest: () -> Unit,
    title: AnnotatedText? = null,
    text: AnnotatedText? = null
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onDismissRequest) { Text(stringResource(R.string.close)) }
        },
        title = title?.let { { Text(it.value, inlineContent = it.inlineContent) } },
        text = text?.let { { Text(it.value, inlineContent = it.inlineContent) } }
    )
}
