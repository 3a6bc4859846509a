package components

import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * A plain settings row: the icon and the title given as resources; [modifier] carries its click.
 */
@Composable
fun SettingsItem(icon: Int, title: Int, modifier: Modifier = Modifier) {
    ListItem(
        headlineContent = { Text(stringResource(title)) },
        leadingContent = { Icon(painterResource(icon), contentDescription = null) },
        modifier = modifier
    )
}
