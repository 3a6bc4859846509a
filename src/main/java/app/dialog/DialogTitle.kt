package app.dialog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Title row of a dialog built by [DialogBuilder]: the optional title icon, the title text and, when
 * a title action is set, its icon button (the action gets the dialog). A FULLSCREEN dialog draws
 * edge to edge, so its title keeps clear of the status bar.
 */
@Composable
fun DialogTitle(builder: DialogBuilder, size: DialogSize, dialog: AppDialog) {
    var modifier = Modifier.fillMaxWidth()
    if (size == DialogSize.FULLSCREEN) {
        modifier = modifier.statusBarsPadding()
    }
    Row(
        modifier = modifier.padding(start = 24.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val icon = builder.titleIcon
        if (icon != null) {
            Icon(
                painter = painterResource(icon.resId),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Spacer(Modifier.width(16.dp))
        }
        val title = builder.title
        Text(
            text = title?.value ?: androidx.compose.ui.text.AnnotatedString(""),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleLarge,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        val actionIcon = builder.titleActionIcon
        val action = builder.titleAction
        if (actionIcon != null && action != null) {
            IconButton(onClick = {
                @Suppress("UNCHECKED_CAST")
                (action as (AppDialog) -> Any?).invoke(dialog)
            }) {
                Icon(
                    painter = painterResource(actionIcon.resId),
                    contentDescription = null,
                )
            }
        }
    }
}
