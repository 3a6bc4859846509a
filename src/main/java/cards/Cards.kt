package cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/** Cards of the Compose screens. */
object Cards {

    /**
     * A card offering an action: [icon] beside the [title] and the [subtitle] below it; the action
     * itself comes with [modifier] (a click).
     */
    @Composable
    fun ActionItem(
        title: AnnotatedText,
        subtitle: AnnotatedText?,
        icon: ContentHolder?,
        modifier: Modifier = Modifier,
    ) {
        Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Row(
                modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (icon != null) {
                    ComponentsKt.HolderIcon(icon, null)
                }
                Column(Modifier.weight(1f)) {
                    Text(title.value, inlineContent = title.inlineContent, style = MaterialTheme.typography.titleMedium)
                    if (subtitle != null) {
                        Text(
                            subtitle.value, inlineContent = subtitle.inlineContent,
                            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }

    /** A card showing [content] with its [actions] (buttons, a menu) at the top end. */
    @Composable
    fun ContentCard(
        content: @Composable ColumnScope.() -> Unit,
        actions: (@Composable () -> Unit)? = null,
    ) {
        Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 4.dp)) {
                Column(Modifier.weight(1f).padding(vertical = 8.dp), content = content)
                actions?.invoke()
            }
        }
    }
}
