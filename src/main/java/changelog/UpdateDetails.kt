package changelog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An expanded release of the changelog (the content ChangelogContent.UpdateDialog hands to its
 * expandable item). From the changelog's own pieces: each change item of [update] as its type's
 * avatar (ChangeBadgeContent variant 1) beside its text (variant 0), then, when the release has a
 * url, the link button (LinkButtonContent) that hands the url to [onLink].
 */
@Composable
fun UpdateDetails(update: UpdateInfo, onLink: (String) -> Unit) {
    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (item in update.items) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                ChangeBadgeContent(item, 1).invoke(currentComposer, 0)
                ChangeBadgeContent(item, 0).invoke(currentComposer, 0)
            }
        }
        val url = update.url
        if (url != null) {
            LinkButtonContent(url, onLink).invoke(currentComposer, 0)
        }
    }
}
