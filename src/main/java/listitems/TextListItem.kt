package listitems

import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import ui.ItemVisual
import ui.StringRes

/** Alpha of the content of a disabled item (Material's disabled-content opacity). */
internal const val DISABLED_ALPHA = 0.38f

/**
 * Row of a list with the [icon] at its start and the one-line [title]; greyed out unless
 * [enabled]. Clicks and the like come with [modifier].
 */
@Composable
fun TextListItem(
    title: StringRes,
    icon: ItemVisual?,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = { Text(text = title.resolve()) },
        modifier = modifier.alpha(if (enabled) 1f else DISABLED_ALPHA),
        leadingContent = icon?.let { visual -> { Icon(painter = visual.painter(), contentDescription = null) } },
    )
}
