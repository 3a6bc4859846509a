package rows

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A settings row: the [headline] text with the [trailing] control (a check box, a switch) at its
 * end. The click handling comes with the [modifier] of the caller.
 */
@Composable
fun SettingsRow(
    headline: @Composable () -> Unit,
    trailing: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = headline,
        modifier = modifier,
        trailingContent = trailing,
    )
}
