package listui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import rows.ListItemRow

/**
 * The row of a preference: [title], the optional [summary] below it and [iconStart] at the start,
 * with [padding] (dp) of vertical space; a disabled preference is drawn dimmed (the click stays
 * with the caller's [modifier]).
 */
@Composable
fun PrefListItem(
    title: @Composable () -> Unit,
    summary: (@Composable () -> Unit)? = null,
    iconStart: (@Composable () -> Unit)? = null,
    padding: Float = 0f,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    ListItemRow(
        title = title,
        description = summary,
        icon = iconStart,
        padding = padding,
        modifier = if (enabled) modifier else modifier.alpha(0.38f),
    )
}
