package notifications

/**
 * The notifications database's Room DAO implementation, under the name that
 * app.lorlevik.segments.TaskDispatcher (case 8, `NotificationsDaoImpl(NotificationsDatabase_Impl)`) uses.
 */
typealias NotificationsDaoImpl = com.dradenia.android.library.notifications.data.local.NotificationDao_Impl
