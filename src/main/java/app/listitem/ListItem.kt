package app.listitem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.listing.ItemIcon
import app.listing.ItemSubtitle
import app.listing.ItemTitle
import app.listing.ListItemRow
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

/**
 * A list row of texts: the [title] with the optional [subtitle] below it, the [icon] at the start
 * (a ContentHolder or a drawable resource id, the forms [ItemIcon] takes) and the [trailingIcon] at
 * the end (an arrow for a row that opens a further level). Clicks come with the caller's [modifier].
 */
@Composable
fun ListItem(
    title: AnnotatedText,
    subtitle: AnnotatedText? = null,
    icon: Any? = null,
    trailingIcon: ContentHolder? = null,
    modifier: Modifier = Modifier,
) {
    ListItemRow(
        title = { ItemTitle(title) },
        subtitle = if (subtitle != null) {
            { ItemSubtitle(subtitle) }
        } else null,
        icon = if (icon != null) {
            { ItemIcon(icon) }
        } else null,
        trailing = if (trailingIcon != null) {
            { ItemIcon(trailingIcon) }
        } else null,
        modifier = modifier
    )
}
