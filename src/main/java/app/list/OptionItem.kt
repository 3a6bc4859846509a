package app.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.listing.ListItemRow

/**
 * A row of options in a list: the [icon] at the start, the [title] with the [description] below
 * it, [spacing] dp apart, and the [trailing] content at the end. Clicks come with the caller's
 * [modifier].
 */
@Composable
fun OptionItem(
    title: @Composable () -> Unit,
    icon: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)? = null,
    description: (@Composable () -> Unit)? = null,
    spacing: Float = 0f,
    modifier: Modifier = Modifier,
) {
    ListItemRow(
        title = {
            Column {
                title()
                if (description != null) {
                    Spacer(Modifier.height(spacing.dp))
                    description()
                }
            }
        },
        icon = icon,
        trailing = trailing,
        modifier = modifier
    )
}
