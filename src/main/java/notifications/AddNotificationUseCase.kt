package notifications

import app.coroutines4.PurchaseSync

/**
 * Adds a notification to the app's notification list: it is stored in the local notifications
 * database (through [store]), from which the notification screens read it.
 *
 * @property store the notifications store of the app
 */
class AddNotificationUseCase internal constructor(private val store: PurchaseSync) {

    /**
     * Store [notification] and return the id of the stored row.
     */
    suspend operator fun invoke(notification: AppNotification): Int {
        return store.insert(notification)
    }
}
