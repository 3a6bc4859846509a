package screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.AppDialog
import app.dispatch3.PrefDialogFragment
import app.list.ListItemParams
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentImage
import com.dradenia.locus.settings.dialogs.PrefNavigationSource
import routing.Routers
import routing.isAvailable

/**
 * The list of routers to choose from, in the order the preference built it: a row with the unset
 * id is a section header; any other is a router (its id is the router's id) with its icon, name
 * and, for the one in use, the mark at the end. Picking a router that can start makes it the
 * navigation source, stores the preference and closes the dialog; one that can't start opens its
 * unlock or enable flow instead.
 */
@Composable
fun NavigationSourceContent(
    items: List<ListItemParams>,
    pref: PrefNavigationSource,
    fragment: PrefDialogFragment<*>,
    dialog: () -> AppDialog?
) {
    LazyColumn(Modifier.fillMaxWidth()) {
        items(items.filter { it.visible }) { item ->
            if (item.isUnset()) {
                ComponentsKt.ListHeader(item.title ?: AnnotatedText(""))
            } else {
                SourceRow(item) {
                    val id = item.id.toInt()
                    if (Routers.getRouter(id).isAvailable(fragment.requireActivity(), true)) {
                        pref.setValue(id)
                        dialog()?.dismiss()
                    }
                }
            }
        }
    }
}

@Composable
private fun SourceRow(item: ListItemParams, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        item.icon?.let {
            ContentImage(it, Modifier.size(24.dp))
            Spacer(Modifier.width(16.dp))
        }
        val title = item.title ?: item.subtitle
        Text(
            title.value,
            modifier = Modifier.weight(1f),
            inlineContent = title.inlineContent,
            style = MaterialTheme.typography.bodyLarge
        )
        item.indicator?.let {
            Spacer(Modifier.width(16.dp))
            ContentImage(it, Modifier.size(24.dp))
        }
    }
}
