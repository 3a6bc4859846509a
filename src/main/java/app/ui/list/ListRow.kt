package app.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.listing.ListItemRow

/**
 * List row with a body: the project's [ListItemRow] (the [icon] at the start, the [title] with the
 * optional [subtitle] below it, clicks from the caller's [modifier]) with the optional [content]
 * (for example a longer text that can expand) under the subtitle in the same text column.
 */
@Composable
fun ListRow(
    title: @Composable () -> Unit,
    subtitle: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    ListItemRow(
        title = title,
        subtitle = if (subtitle == null && content == null) {
            null
        } else {
            {
                subtitle?.invoke()
                content?.invoke()
            }
        },
        icon = icon,
        modifier = modifier,
    )
}
