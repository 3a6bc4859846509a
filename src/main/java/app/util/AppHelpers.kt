package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import notifications.NotificationAction

/**
 * Helpers of the notification center's actions.
 */
object AppHelpers {

    /**
     * The intent that runs a notification's [action] with its [data]: for [NotificationAction.URI],
     * viewing the URI whose UTF-8 text the data holds (as builders.NotificationFactory stores it);
     * null for [NotificationAction.NONE], or when the data holds no URI.
     */
    @JvmStatic
    fun createActionIntent(context: Context, action: NotificationAction, data: ByteArray?): Intent? {
        if (action != NotificationAction.URI || data == null) {
            return null
        }
        val uri = String(data, Charsets.UTF_8).trim()
        if (uri.isEmpty()) {
            return null
        }
        return Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    }
}
