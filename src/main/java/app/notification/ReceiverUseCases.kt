package app.notification

import app.notifications.NotificationUpdater
import com.dradenia.android.library.notifications.view.NotificationsBroadcastReceiver

/**
 * The receiver's "set notification as canceled" use case (marks a stored notification CANCELED),
 * from the repository injected into it.
 */
val NotificationsBroadcastReceiver.setNotificationAsCanceledUseCase: NotificationUpdater
    get() = receiverEntryPoint.setNotificationAsCanceledUseCase
