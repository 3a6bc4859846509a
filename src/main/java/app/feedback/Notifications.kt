package app.feedback

import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * Kotlin form of [NotificationHelper]'s notification calls, with named parameters. A left-out id
 * or icon takes [NotificationHelper.displayNotification]'s own defaults (its defaultsMask bits
 * 0x2, a random id, and 0x20, the info icon).
 */
object Notifications {

    /**
     * Shows a notification in [channelId]. [onBuild] runs last on the builder, so it can add to
     * or override the settings made before (progress, big text style).
     */
    fun displayNotification2(
        context: Context,
        id: Int? = null,
        channelId: String,
        title: String,
        text: String,
        iconId: Int? = null,
        onBuild: ((NotificationCompat.Builder) -> Unit)? = null
    ) {
        var defaultsMask = 0
        if (id == null) {
            defaultsMask = defaultsMask or 0x2
        }
        if (iconId == null) {
            defaultsMask = defaultsMask or 0x20
        }
        NotificationHelper.displayNotification(
            context, id ?: 0, channelId, title, text, iconId ?: 0, onBuild, defaultsMask
        )
    }

    /** Removes the notification [id] (see [NotificationHelper.cancelNotification]). */
    fun cancelNotification(context: Context, id: Int) {
        NotificationHelper.cancelNotification(context, id)
    }
}
