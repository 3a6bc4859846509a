package app.about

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
import app.list.ListItemParams
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentImage
import app.ui6.TopBar
import weltatra.android.locus.R

/**
 * Top bar of the app info dashboard: its title and a back arrow that closes the screen.
 */
@Composable
fun AppInfoTopBar(fragment: AppInfoDashboardFragment) {
    TopBar(AnnotatedText(R.string.about_app), onNavigateUp = { fragment.dismiss() })
}

/**
 * Rows of the app info dashboard, in the order the fragment built them: an item with the unset
 * id is a section header showing its title; any other shows its indicator and subtitle, and a
 * click runs its payload (the no-argument action its builder set). Hidden items are left out.
 */
@Composable
fun AppInfoItems(items: List<ListItemParams>) {
    LazyColumn(Modifier.fillMaxWidth()) {
        items(items.filter { it.visible }) { item ->
            if (item.isUnset()) {
                ComponentsKt.ListHeader(item.title ?: AnnotatedText(""))
            } else {
                AppInfoItemRow(item)
            }
        }
    }
}

@Composable
private fun AppInfoItemRow(item: ListItemParams) {
    val action = item.payload as? Function0<*>
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = action != null) { action?.invoke() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val image = item.indicator ?: item.icon
        if (image != null) {
            ContentImage(image, Modifier.size(24.dp))
            Spacer(Modifier.width(16.dp))
        }
        Text(
            item.subtitle.value,
            inlineContent = item.subtitle.inlineContent,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
