package app.guide

import androidx.core.app.NotificationCompat
import globalservice.worker.Worker
import app.settings.guide.GuideSettings as Settings

/**
 * The car session's view of [app.settings.guide.GuideSettings]: the guide's service worker and the
 * handler that extends its notification for the car screen.
 */
object GuideSettings {

    /** The service worker of the active guide. */
    val worker: Worker
        get() = Settings.NAVIGATION_WORKER

    /** The car screen's notification extender, null while no car session shows the guide. */
    var dispatcher: Function1<NotificationCompat.Builder, *>?
        get() = Settings.carHandler
        set(value) {
            Settings.carHandler = value
        }
}
