package app.notifications

import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.room.util.performSuspending
import app.context.AppContextHolder
import app.coroutines4.PurchaseSync
import app.di.AppComponentImpl
import app.di.ipcSharedWrapper
import app.dispatch14.ActionDispatcher
import app.notification2.NotificationEntity

/**
 * The notification use cases that the notifications broadcast receiver and the startup's
 * notification sync work with ([create] builds one on the notifications store):
 * [setNotificationAsCanceledUseCase] marks one stored notification CANCELED, and [checkChannels]
 * cancels the unread system notifications whose channel the user has blocked or that no longer
 * exists, as they can't be shown.
 */
class ChannelRepository internal constructor(private val source: PurchaseSync) {

    @JvmField
    val setNotificationAsCanceledUseCase: NotificationUpdater = NotificationUpdater(source)

    /** Cancels the unread system notifications that can't be shown; returns how many. */
    suspend fun checkChannels(): Int {
        if (Build.VERSION.SDK_INT < 26) {
            // no channels below API 26
            return 0
        }
        @Suppress("UNCHECKED_CAST")
        val unread = performSuspending(source.dao.database, true, false, ActionDispatcher(25))
                as List<NotificationEntity>
        val manager = NotificationManagerCompat.from(AppContextHolder.app)
        var canceled = 0
        for (notification in unread) {
            val channel = manager.getNotificationChannel(notification.channelId)
            if (channel == null || channel.importance == NotificationManagerCompat.IMPORTANCE_NONE) {
                setNotificationAsCanceledUseCase.execute(notification.id)
                canceled++
            }
        }
        return canceled
    }

    companion object {
        /** The repository on the component's notifications store. */
        @JvmStatic
        fun create(component: AppComponentImpl): ChannelRepository =
                ChannelRepository(component.ipcSharedWrapper.get())
    }
}
