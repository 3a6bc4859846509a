package ui

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import weltatra.android.locus.R

/**
 * A list row with an icon, a label and a summary; a tap on the row runs [onClick], the button at
 * its end runs [onDelete]. A [selected] row is highlighted.
 */
@Composable
fun IconTextPanel(
    selected: Boolean,
    onClick: () -> Unit,
    iconContent: @Composable () -> Unit,
    labelContent: @Composable () -> Unit,
    summaryContent: @Composable () -> Unit,
    onDelete: () -> Unit
) {
    ListItem(
        headlineContent = labelContent,
        supportingContent = summaryContent,
        leadingContent = iconContent,
        trailingContent = {
            IconButton(onClick = onDelete) {
                Icon(painterResource(R.drawable.ic_delete), contentDescription = null)
            }
        },
        colors = if (selected) {
            ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        } else {
            ListItemDefaults.colors()
        },
        modifier = Modifier.clickable(onClick = onClick)
    )
}
