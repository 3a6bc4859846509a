package h90

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ResourceImage

/**
 * One row of a list: [text] as its title, [children] (when given) as the line below it, and the
 * optional [trailingIcon] at its end. [modifier] takes the row's click handling.
 */
@Composable
fun ExpandableCard(
    text: AnnotatedText,
    modifier: Modifier = Modifier,
    children: AnnotatedText? = null,
    trailingIcon: ResourceImage? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text.value, inlineContent = text.inlineContent, style = MaterialTheme.typography.bodyLarge)
            if (children != null) {
                Text(children.value, inlineContent = children.inlineContent, style = MaterialTheme.typography.bodyMedium)
            }
        }
        if (trailingIcon != null) {
            ComponentsKt.HolderIcon(trailingIcon, null, Modifier.padding(start = 16.dp))
        }
    }
}
