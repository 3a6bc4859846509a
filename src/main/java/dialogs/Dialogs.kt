package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/** Dialogs of the Compose screens. */
object Dialogs {

    /**
     * Asks to confirm an action: [icon] over the [title] and [text]; [confirmText] runs
     * [onConfirm], [dismissText] (like a tap outside or back) only closes through
     * [onDismissRequest]. Both buttons close the dialog.
     */
    @Composable
    fun ConfirmDialog(
        onDismissRequest: () -> Unit,
        title: AnnotatedText,
        text: AnnotatedText?,
        icon: ContentHolder?,
        confirmText: AnnotatedText,
        onConfirm: () -> Unit,
        dismissText: AnnotatedText,
    ) {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                TextButton(onClick = {
                    onDismissRequest()
                    onConfirm()
                }) { Text(confirmText.value, inlineContent = confirmText.inlineContent) }
            },
            dismissButton = {
                TextButton(onClick = onDismissRequest) { Text(dismissText.value, inlineContent = dismissText.inlineContent) }
            },
            icon = icon?.let { { ComponentsKt.HolderIcon(it, null) } },
            title = { Text(title.value, inlineContent = title.inlineContent) },
            text = text?.let { { Text(it.value, inlineContent = it.inlineContent) } }
        )
    }
}
