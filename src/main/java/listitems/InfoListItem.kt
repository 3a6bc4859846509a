package listitems

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/**
 * Row of a list that shows a piece of information: the optional [icon] at its start, [title] and
 * below it [text] (a preview of notes, the clipboard content and the like). Placed by [modifier].
 */
@Composable
fun InfoListItem(
    title: AnnotatedText,
    text: AnnotatedText,
    modifier: Modifier = Modifier,
    icon: ContentHolder? = null,
) {
    Row(
        modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            ComponentsKt.HolderIcon(icon, null)
            Spacer(Modifier.width(16.dp))
        }
        Column(Modifier.weight(1f)) {
            Text(title.value, inlineContent = title.inlineContent, style = MaterialTheme.typography.bodyLarge)
            Text(text.value, inlineContent = text.inlineContent, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
