package entrypoints

import center.NotificationCenter
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Entry point through which code that is not injected (the news feed loader) sends notifications
 * to the app's notification center.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface NotificationsEntryPoint {

    /**
     * The notification center that stores and shows the sent notifications.
     */
    fun notificationSender(): NotificationCenter
}
