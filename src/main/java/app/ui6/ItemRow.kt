package app.ui6

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.error.ErrorInfo

/**
 * A failure shown in place of a screen's content, as [ComponentsKt]'s error row draws it: the
 * [title] of the screen, an error icon over the error's text (title, message, details, code),
 * centered, and the button of the error's action when it has one (run with the context the row
 * is shown in).
 */
@Composable
fun ItemRow(error: ErrorInfo, modifier: Modifier = Modifier, title: @Composable () -> Unit) {
    val context = LocalContext.current
    Column(
        modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        title()
        Icon(Icons.Filled.Warning, null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.error)
        Text(
            ErrorInfo.buildMessage(error).toString(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        val action = error.action
        val actionTitle = error.actionTitle
        if (action != null && actionTitle != null) {
            TextButton(onClick = { action(context) }) {
                Text(text = actionTitle.toString())
            }
        }
    }
}
