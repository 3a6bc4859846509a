package app.ui.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.actions.DialogAction
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Dialog with a [title], its [content] and its [buttons]; a tap outside it or the back button
 * runs [onDismissRequest].
 */
@Composable
fun AppDialog(
    onDismissRequest: () -> Unit,
    title: AnnotatedText,
    content: @Composable () -> Unit,
    buttons: @Composable () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = buttons,
        title = { Text(title.value) },
        text = content,
    )
}

/**
 * The [actions] of a dialog, one row each (icon and title). Picking one closes the dialog
 * ([onDismiss]) and runs the action with the current context.
 */
@Composable
fun DialogActionList(actions: List<DialogAction>, onDismiss: () -> Unit) {
    val context = LocalContext.current
    Column {
        for (item in actions) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable {
                        onDismiss()
                        item.action(context)
                    }
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(painterResource(item.icon), contentDescription = null)
                Text(stringResource(item.title), Modifier.padding(start = 16.dp))
            }
        }
    }
}

/** The dialog's close button: runs [onDismiss]. */
@Composable
fun DialogCloseButton(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) {
        Text(stringResource(R.string.close))
    }
}
