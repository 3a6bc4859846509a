package center

import access.NotifierEntryPoint
import app.context.AppContextHolder
import dagger.hilt.EntryPoints
import notifications.AddNotificationUseCase
import notifications.AppNotification

/**
 * The app's notification center: notifications posted here are stored (and so listed and shown)
 * through [AddNotificationUseCase].
 */
class NotificationCenter(private val addNotification: AddNotificationUseCase) {

    /**
     * Stores [notification] and returns the id the store gave it.
     */
    suspend fun post(notification: AppNotification): Int {
        return addNotification(notification)
    }

    companion object {

        /**
         * The application-wide center, as the notifier entry point provides it.
         */
        @JvmStatic
        fun getInstance(): NotificationCenter {
            return EntryPoints.get(AppContextHolder.app, NotifierEntryPoint::class.java)
                .notificationDispatcher()
        }
    }
}
