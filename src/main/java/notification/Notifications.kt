package notification

import app.ui.helpers.createAutoUpdateNotification
import notifications.AppNotification

/**
 * The app's notifications that background jobs post, under the names the jobs call.
 */
object Notifications {

    /**
     * The notification that the offline router's segments were updated in the background
     * (UpdateSegmentsWorker posts it). From its callers: this version builds it as
     * [createAutoUpdateNotification], the segments auto-update notification ("brh_auto_update_notify_*").
     */
    fun segmentsUpdate(): AppNotification = createAutoUpdateNotification()
}
