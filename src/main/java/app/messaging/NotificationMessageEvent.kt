package app.messaging

import com.google.firebase.messaging.RemoteMessage

/**
 * Posted on the event bus when a push message carries a notification part; [message] is that
 * notification.
 */
data class NotificationMessageEvent(val message: RemoteMessage.Notification)
