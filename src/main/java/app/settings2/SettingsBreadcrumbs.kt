package app.settings2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ImageIcon
import weltatra.android.locus.R

/**
 * The entries of the settings' path row (the pages that lead to the page shown, with arrows between them), in the
 * compiled form of the app's Compose blocks: arguments, then the composer, the changed flags and the default mask,
 * where a set bit marks an argument left at its default.
 */
object SettingsBreadcrumbs {

    /**
     * One page of the path: its [label] (with the optional [icon] before it) as a text button that hands the [item]
     * to [onClick]; the [selected] entry is drawn in the primary colour, the others in the secondary text colour.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun renderSelectableItem(
        item: Any?,
        label: AnnotatedText,
        icon: ContentHolder?,
        selected: Boolean,
        modifier: Modifier?,
        onClick: kotlin.jvm.functions.Function1<Any?, Any?>,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        val image = if (defaults and 4 != 0) null else icon
        val isSelected = if (defaults and 8 != 0) false else selected
        val mod = if (defaults and 16 != 0) Modifier else modifier ?: Modifier
        draw(composer) {
            TextButton(onClick = { onClick.invoke(item) }, modifier = mod) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (image != null) {
                        ImageIcon(image, Modifier.size(18.dp).padding(end = 4.dp))
                    }
                    Text(
                        label.value,
                        inlineContent = label.inlineContent,
                        color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }
    }

    /**
     * The root entry of the path row: the settings title as a text button that runs [onClick] (back to the category
     * list); [selected] draws it in the primary colour.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun renderRootItem(
        modifier: Modifier?,
        selected: Boolean,
        onClick: Function1<Any?, *>,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        val mod = if (defaults and 1 != 0) Modifier else modifier ?: Modifier
        val isSelected = if (defaults and 2 != 0) false else selected
        draw(composer) {
            TextButton(onClick = { onClick.invoke(Unit) }, modifier = mod) {
                Text(
                    stringResource(R.string.settings),
                    color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }

    /**
     * The arrow between two entries of the path row: [image] as an 18 dp icon in the secondary text colour.
     */
    @JvmStatic
    fun renderArrow(image: ContentHolder, composer: Composer) {
        draw(composer) {
            androidx.compose.runtime.CompositionLocalProvider(
                androidx.compose.material3.LocalContentColor provides MaterialTheme.colorScheme.onSurfaceVariant
            ) {
                ImageIcon(image, Modifier.size(18.dp))
            }
        }
    }

    /** Runs [content] as a composable call on [composer]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}
