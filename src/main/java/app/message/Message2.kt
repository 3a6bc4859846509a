package app.message

/**
 * A notification of the app's notification center (title, text and up to three actions), under
 * the name its cards use.
 */
typealias Message2 = notifications.AppNotification

/** What tapping the notification does: its primary action. */
val Message2.action: notifications.NotificationAction
    get() = primaryAction

/** The data of the primary [action] (for a URI, the URI's UTF-8 text). */
val Message2.payload: ByteArray?
    get() = primaryActionData
