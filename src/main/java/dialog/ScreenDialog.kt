package dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.HolderIcon
import app.ui6.ContentHolder

/**
 * Dialog over the whole screen: the [title] (after the [icon], when given) at the top, the
 * scrolling [content] below it and the [buttons] row at the bottom end. Back and taps outside run
 * [onDismiss].
 */
@Composable
fun ScreenDialog(
    onDismiss: () -> Unit,
    title: AnnotatedText,
    content: LazyListScope.() -> Unit,
    icon: ContentHolder? = null,
    buttons: (@Composable RowScope.() -> Unit)? = null
) {
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize()) {
            Column {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (icon != null) {
                        HolderIcon(icon, null)
                        Spacer(Modifier.width(16.dp))
                    }
                    Text(title.value, inlineContent = title.inlineContent, style = MaterialTheme.typography.titleLarge)
                }
                LazyColumn(Modifier.weight(1f), content = content)
                if (buttons != null) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                        content = buttons
                    )
                }
            }
        }
    }
}
