package addmaps

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui6.AnnotatedText
import rows.ListItemRow

/**
 * Section header of the add-maps menu: the [header] text in the title style, with the section's
 * icon [iconRes] at the start.
 */
@Composable
fun TypedListItem(header: AnnotatedText, iconRes: Int) {
    ListItemRow(
        title = {
            Text(
                text = header.value,
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary
            )
        },
        icon = { Icon(painterResource(iconRes), contentDescription = null) }
    )
}

/**
 * Entry of the add-maps menu: the [text] with the [summary] below it and the optional icon
 * [iconRes] at the start. Clicks come with the caller's [modifier].
 */
@Composable
fun TypedListItem(
    text: String,
    summary: String,
    iconRes: Int? = null,
    modifier: Modifier = Modifier
) {
    ListItemRow(
        title = { Text(text) },
        description = { Text(summary) },
        icon = iconRes?.let { res -> { Icon(painterResource(res), contentDescription = null) } },
        modifier = modifier
    )
}
