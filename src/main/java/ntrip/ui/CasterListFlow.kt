package ntrip.ui

import app.notification2.NotificationEntity
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import notifications.AppNotification

/**
 * A flow of the app's notifications that maps each list emitted by [upstream]; [kind] picks the
 * mapping. Every collect collects [upstream] anew.
 */
class CasterListFlow(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val kind: Int,
) : Flow<List<AppNotification>> {

    override suspend fun collect(collector: FlowCollector<List<AppNotification>>) {
        when (kind) {
            // Rows of the "notification" table (app.dashboard.NotificationViewModel's visible
            // notifications, app.base2.NotificationViewModel's unread map notifications) to
            // the app's notifications, in query order. An empty result is still emitted.
            KIND_VISIBLE_NOTIFICATIONS, KIND_MAP_NOTIFICATIONS -> upstream.collect { value ->
                @Suppress("UNCHECKED_CAST")
                collector.emit((value as List<NotificationEntity>).map { toNotification(it) })
            }

            else -> throw IllegalArgumentException("unknown mapping kind $kind")
        }
    }

    companion object {
        /** app.dashboard.NotificationViewModel's notification list. */
        const val KIND_VISIBLE_NOTIFICATIONS = 4

        /** app.base2.NotificationViewModel's unread map notifications. */
        const val KIND_MAP_NOTIFICATIONS = 6

        /**
         * The stored row as the app's notification: the reverse of the mapping that
         * app.coroutines4.PurchaseSync.insert stores (created millis become a Date).
         */
        @JvmStatic
        fun toNotification(entity: NotificationEntity): AppNotification =
            AppNotification(
                id = entity.id,
                title = entity.title,
                message = entity.message,
                image = entity.image,
                created = Date(entity.created),
                channelId = entity.channelId,
                priority = entity.priority,
                source = entity.appearance,
                type = entity.type,
                primaryAction = entity.primaryAction,
                primaryActionData = entity.primaryActionData,
                secondaryActionName = entity.secondaryActionName,
                secondaryAction = entity.secondaryAction,
                secondaryActionData = entity.secondaryActionData,
                tertiaryActionName = entity.tertiaryActionName,
                tertiaryAction = entity.tertiaryAction,
                tertiaryActionData = entity.tertiaryActionData,
                state = entity.state,
            )
    }
}
