package builders

import notifications.AppNotification
import notifications.NotificationAction
import notifications.NotificationPriority
import notifications.NotificationSource
import notifications.NotificationState
import notifications.NotificationType
import java.util.Date

/**
 * Builds the app's own notifications (the entries of the notification center).
 */
object NotificationFactory {

    /**
     * A new unread notification created now. A [uri] makes the primary action open it (the URI's
     * text is the action data); without one the notification has no primary action. The secondary
     * and tertiary actions are named by [secondaryActionName] and [tertiaryActionName]; a null name
     * leaves that action out. The id is 0, so the store assigns one.
     */
    @JvmStatic
    fun create(
        title: String,
        message: String,
        image: ByteArray?,
        channelId: String,
        priority: NotificationPriority,
        source: NotificationSource,
        type: NotificationType,
        uri: String?,
        secondaryActionName: String?,
        tertiaryActionName: String?
    ): AppNotification {
        val primaryAction = if (uri.isNullOrEmpty()) NotificationAction.NONE else NotificationAction.URI
        return AppNotification(
            0, title, message, image, Date(), channelId, priority, source, type,
            primaryAction, uri?.takeIf { it.isNotEmpty() }?.toByteArray(Charsets.UTF_8),
            secondaryActionName, NotificationAction.NONE, null,
            tertiaryActionName, NotificationAction.NONE, null,
            NotificationState.UNREAD
        )
    }
}
