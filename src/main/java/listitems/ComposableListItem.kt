package listitems

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Row of a list whose [title] and the optional [subtitle] below it are given as content; greyed
 * out unless [enabled]. Clicks and the like come with [modifier].
 */
@Composable
fun ComposableListItem(
    title: @Composable () -> Unit,
    subtitle: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = title,
        modifier = modifier.alpha(if (enabled) 1f else DISABLED_ALPHA),
        supportingContent = subtitle,
    )
}
