package app.compose3

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui6.AnnotatedText

/**
 * Dialog of actions: [title] (none when null), the [content] (the actions the user picks from) and
 * the [buttons] row; a tap outside or back closes it through [onDismiss].
 */
@Composable
fun ActionDialog(
    onDismiss: () -> Unit,
    title: AnnotatedText? = null,
    content: @Composable () -> Unit,
    buttons: @Composable () -> Unit = {},
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = buttons,
        title = title?.let { { Text(it.value, inlineContent = it.inlineContent) } },
        text = { Column { content() } }
    )
}
