package rows

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import app.listing.ItemIcon
import app.listing.ListItemRow
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ImageIcon

/**
 * A row of a detail screen shown as a button: the [image] at the start, the optional [title] as a
 * small label over the [text], and the [suffix] (such as an arrow) at the end. A disabled button
 * is drawn faded; the click handling comes with the caller's [modifier].
 */
@Composable
fun StaticButton(
    text: AnnotatedText,
    modifier: Modifier = Modifier,
    title: AnnotatedText? = null,
    image: ContentHolder? = null,
    suffix: ContentHolder? = null,
    enabled: Boolean = true
) {
    ListItemRow(
        title = {
            Column {
                if (title != null) {
                    Text(
                        title.value,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        inlineContent = title.inlineContent,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                Text(
                    text.value,
                    inlineContent = text.inlineContent,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        },
        icon = if (image != null) {
            { ItemIcon(image) }
        } else null,
        trailing = if (suffix != null) {
            { ImageIcon(suffix) }
        } else null,
        modifier = modifier.alpha(if (enabled) 1f else 0.38f)
    )
}
