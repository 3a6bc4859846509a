package app.ui6

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A list row with [title], an optional [leftIcon] and a switch showing [checked] at its end. A
 * click on the switch or anywhere on the row hands the new state to [onCheckedChange].
 */
@Composable
fun SwitchRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    leftIcon: (@Composable () -> Unit)? = null,
) {
    ListItem(
        headlineContent = title,
        modifier = modifier.clickable { onCheckedChange(!checked) },
        leadingContent = leftIcon,
        trailingContent = { Switch(checked = checked, onCheckedChange = onCheckedChange) },
    )
}
