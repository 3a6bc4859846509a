@file:JvmName("ListItemComposablesKt")

package items

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import notifications.AppNotification
import notifications.NotificationState

/**
 * One row of the notification centre's list: the notification's title (bold while it is unread),
 * the time it was created relative to now, and its message.
 */
@Composable
fun MessageItem(message: AppNotification, modifier: Modifier?) {
    Column(
        (modifier ?: Modifier)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                message.title,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = if (message.state == NotificationState.UNREAD) FontWeight.Bold else null,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                DateUtils.getRelativeTimeSpanString(message.created.time).toString(),
                modifier = Modifier.padding(start = 8.dp),
                style = MaterialTheme.typography.bodySmall
            )
        }
        if (message.message.isNotEmpty()) {
            Text(
                message.message,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
