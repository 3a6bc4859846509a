package app.providers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.share2.EmailCredentials
import androidx.compose.ui.platform.LocalContext
import app.actions7.ActionRegistry2
import app.quickmenu.onActionInvoked

/**
 * The share actions of the screen's [EmailCredentials] as a list under the section titles,
 * scrolled with [listState] inside [paddingValues]; a tap on an action runs it on the activity
 * behind the list, then hands it to [onClick].
 */
@Composable
fun ThemedPanel(
    listState: LazyListState,
    paddingValues: PaddingValues,
    onClick: (Any) -> Unit,
) {
    val sections = viewModel<EmailCredentials>().sections
    val context = LocalContext.current
    LazyColumn(state = listState, contentPadding = paddingValues) {
        for ((title, actions) in sections) {
            item(key = title) {
                Text(
                    text = stringResource(title),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
                )
            }
            items(actions) { action ->
                ListItem(
                    headlineContent = { Text(action.getTitle().toString()) },
                    modifier = Modifier.clickable {
                        ActionRegistry2.onActionInvoked(context, action, null)
                        onClick(action)
                    },
                )
            }
        }
    }
}
