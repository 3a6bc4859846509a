package app.listing

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.BitmapImage
import app.ui6.ComponentsKt
import app.ui6.ContentHolder
import app.ui6.DrawableImage
import app.ui6.ResourceImage

/**
 * Row of a list: the [icon] in a 40 dp column at the start (so the row text starts at 72 dp, where
 * the list dividers are indented to), the [title] with the optional [subtitle] below it, and the
 * [trailing] content (buttons, a counter) at the end, [endPadding] from the end edge. Clicks come
 * with the caller's [modifier].
 */
@Composable
fun ListItemRow(
    title: @Composable () -> Unit,
    subtitle: (@Composable () -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    endPadding: Dp = 16.dp,
    modifier: Modifier = Modifier
) {
    Row(
        modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .padding(start = 16.dp, end = endPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Box(Modifier.width(40.dp), contentAlignment = Alignment.CenterStart) { icon() }
            Box(Modifier.width(16.dp))
        }
        Column(
            Modifier
                .weight(1f)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Center
        ) {
            title()
            subtitle?.invoke()
        }
        if (trailing != null) {
            // the trailing buttons that fill the height take the height of the tallest of them
            Row(Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically) { trailing() }
        }
    }
}

/** Title line of a list row: the body-large style, on one line. */
@Composable
fun ItemTitle(text: AnnotatedText) {
    Text(
        text.value,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        inlineContent = text.inlineContent,
        style = MaterialTheme.typography.bodyLarge
    )
}

/** Second line of a list row: the body-medium style in the secondary text colour. */
@Composable
fun ItemSubtitle(text: AnnotatedText) {
    Text(
        text.value,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        inlineContent = text.inlineContent,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * Icon of a list row (24 dp, tinted as the holder says or with the content colour). Besides a
 * ContentHolder it takes the icon forms a list item carries (see ListItemParams.getIcon): a
 * Drawable, a Bitmap or a drawable resource id; anything else (null, 0) leaves the place empty.
 */
@Composable
fun ItemIcon(icon: Any?) {
    val holder: ContentHolder? = when (icon) {
        is ContentHolder -> icon
        is Drawable -> remember(icon) { DrawableImage(icon) }
        is Bitmap -> remember(icon) { BitmapImage(icon) }
        is Int -> if (icon != 0) remember(icon) { ResourceImage(icon) } else null
        else -> null
    }
    if (holder != null) {
        ComponentsKt.HolderIcon(holder, null)
    } else {
        Box(Modifier.width(24.dp))
    }
}

/**
 * Placeholder row of a list with nothing to show: the [title] (for example "Nothing to display")
 * over the [subtitle] that names what is missing, with its [icon]; the caller's [modifier] makes
 * it open the choice of that missing item.
 */
@Composable
fun EmptyListItem(
    title: AnnotatedText,
    subtitle: AnnotatedText? = null,
    icon: ContentHolder? = null,
    modifier: Modifier = Modifier
) {
    ListItemRow(
        title = { ItemTitle(title) },
        subtitle = if (subtitle != null) {
            { ItemSubtitle(subtitle) }
        } else null,
        icon = if (icon != null) {
            { ItemIcon(icon) }
        } else null,
        modifier = modifier
    )
}
