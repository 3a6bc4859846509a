package app.coroutines4

import notifications.NotificationAction
import notifications.NotificationSource as NotificationAppearance
import app.notification2.NotificationEntity
import notifications.NotificationPriority
import notifications.NotificationState
import notifications.NotificationType
import app.notification.converters.NotificationConverters
import notifications.AppNotification as Message2
import androidx.room.util.performSuspending

/**
 * Stores notifications in the local database.
 */
internal class PurchaseSync(private val notificationConverters: NotificationConverters) {
    /** The notifications store (database and insert adapter) that the notification screens query. */
    @JvmField val dao: NotificationConverters = notificationConverters

    /**
     * Inserts the notification and returns the result of the insert as an Int.
     */
    suspend fun insert(notification: Message2): Int {
        // Maps the domain entity to a persistence entity.
        val db = notification.let { p ->
            NotificationEntity(
                id = p.id,
                title = p.title,
                message = p.message,
                image = p.image,
                created = p.created.time,
                channelId = p.channelId,
                priority = NotificationPriority.valueOf(p.priority.name),
                appearance = NotificationAppearance.valueOf(p.source.name),
                type = NotificationType.valueOf(p.type.name),
                primaryAction = NotificationAction.valueOf(p.primaryAction.name),
                primaryActionData = p.primaryActionData,
                secondaryActionName = p.secondaryActionName,
                secondaryAction = NotificationAction.valueOf(p.secondaryAction.name),
                secondaryActionData = p.secondaryActionData,
                tertiaryActionName = p.tertiaryActionName,
                tertiaryAction = NotificationAction.valueOf(p.tertiaryAction.name),
                tertiaryActionData = p.tertiaryActionData,
                state = NotificationState.valueOf(p.state.name)
            )
        }

        // Processes the entity within a transaction (not read-only).
        return performSuspending(notificationConverters.database, false, true) {
            // The entity is built before this block runs, so a failing valueOf throws before
            // insertEntity is reached and nothing is written. The block's result is passed through
            // toLong and then toInt; a value outside Int range keeps only its low 32 bits.
            notificationConverters.store.insertAndReturnId(it, db)
        }.toLong().toInt()
    }
}
