package listitems

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Row of the search results: the hit's [title], the optional [description] below it, its [icon]
 * at the start and the optional [trailing] content at the end. Clicks and the like come with
 * [modifier].
 */
@Composable
fun SearchListItem(
    title: @Composable () -> Unit,
    description: (@Composable () -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = title,
        modifier = modifier,
        supportingContent = description,
        leadingContent = icon,
        trailingContent = trailing,
    )
}
