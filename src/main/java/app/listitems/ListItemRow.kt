package app.listitems

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A list row: the [leading] content at the start, the [headline] with the [supporting] text below
 * it, then the [trailing] content and, when [showArrow] is set (the row opens a further level), an
 * arrow at the end, the trailing parts [spacing] apart. Clicks come with the caller's [modifier]. The row
 * itself is [rows.ListItemRow].
 */
@Composable
fun ListItemRow(
    headline: @Composable () -> Unit,
    supporting: (@Composable () -> Unit)? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    showArrow: Boolean = false,
    spacing: Dp = 8.dp,
    modifier: Modifier = Modifier,
) {
    val end: (@Composable () -> Unit)? = if (trailing == null && !showArrow) {
        null
    } else {
        {
            Row(horizontalArrangement = Arrangement.spacedBy(spacing), verticalAlignment = Alignment.CenterVertically) {
                trailing?.invoke()
                if (showArrow) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
                }
            }
        }
    }
    rows.ListItemRow(
        title = headline,
        description = supporting,
        icon = leading,
        trailing = end,
        modifier = modifier,
    )
}
