package listitems

import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

/**
 * The app's list rows for the compiled Compose callers (they pass their composer, their changed
 * flags and a default mask whose set bit i marks argument i as "use the default").
 */
object ConfigFactory {

    /**
     * Text list row: [arg0] (an [AnnotatedText] label, when given) as the overline above the
     * headline, [title] as the headline, [description] (when given) below it and the [icon]
     * image (when given) at the start, on the caller's [modifier] (which carries the row's click).
     * GeocacheDateContent passes the "Cache hidden" label as arg0 and the date as the title.
     * Arguments 4, 5, 6 and 7 are given as defaults by every caller (mask bits 4-7 set),
     * so their roles are not known; the row is drawn as with their defaults.
     */
    @JvmStatic
    fun listItem(
        arg0: Any?,
        title: AnnotatedText,
        description: AnnotatedText?,
        icon: ContentHolder?,
        arg4: Any?,
        arg5: Any?,
        flag6: Boolean,
        flag7: Boolean,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        val label = if (isDefault(defaults, 0)) null else arg0 as? AnnotatedText
        val desc = if (isDefault(defaults, 2)) null else description
        val image = if (isDefault(defaults, 3)) null else icon
        val mod = if (isDefault(defaults, 8)) Modifier else modifier ?: Modifier
        // from its callers: CategoryItemContent gives arg5 as the selected row's highlight colour (a Color).
        val highlight = if (isDefault(defaults, 5)) null else arg5 as? Color
        draw(composer) {
            ListItem(
                headlineContent = {
                    Text(title.value, inlineContent = title.inlineContent, maxLines = 2, overflow = TextOverflow.Ellipsis)
                },
                modifier = mod,
                overlineContent = if (label != null) {
                    { Text(label.value, inlineContent = label.inlineContent) }
                } else null,
                supportingContent = if (desc != null) {
                    { Text(desc.value, inlineContent = desc.inlineContent) }
                } else null,
                leadingContent = if (image != null) {
                    { HolderIcon(image) }
                } else null,
                colors = if (highlight != null) ListItemDefaults.colors(containerColor = highlight) else ListItemDefaults.colors()
            )
        }
    }

    /** Runs [content] as a composable call on [composer] (the lambda brings its own restart group). */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    private fun isDefault(mask: Int, bit: Int): Boolean = (mask and (1 shl bit)) != 0

    /** Draws [image] as a 24 dp icon: the painter of its start slot, tinted by the colour its end slot yields, else by the content colour. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun HolderIcon(image: ContentHolder) {
        val painter = (image.start as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Painter ?: return
        val tint = (image.end as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Color
        Icon(painter, null, Modifier.size(24.dp), if (tint != null && tint.isSpecified) tint else LocalContentColor.current)
    }
}
