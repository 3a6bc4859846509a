package tasks

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.notifications.ChannelRepository
import app.notifications.ItemViewHolder
import app.notifications.RequiredIconsProvider
import app.notifications.StateRefresher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The startup's notification sync (launched on the process lifecycle scope by
 * AppInitializer.initializePrimary): the system notifications that were read in the app's
 * notification list leave the status bar ([readIds]: the ids of the READ system notifications),
 * and the unread ones whose channel can't show them are canceled in the store
 * ([channels].checkChannels()).
 */
@Suppress("UNUSED_PARAMETER")
fun NotificationSyncTask(
        readIds: RequiredIconsProvider,
        notificationManager: NotificationManagerCompat,
        store: ItemViewHolder,
        channels: ChannelRepository,
        context: Context,
        markRead: StateRefresher,
        completion: Continuation<*>?
): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        val read = readIds.execute(null) as List<Int>
        for (id in read) {
            notificationManager.cancel(id)
        }
        channels.checkChannels()
    }
}
