@file:JvmName("NotificationIcons")

package app.taskui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.context.AppContextHolder
import notifications.AppNotification
import weltatra.android.locus.R

/**
 * The picture of [message] that its card shows (MessageLambda's icon and badge slots): the
 * notification's own image (PNG bytes, the same picture the system notification gets as its large
 * icon), or, for a notification without one (or with bytes that don't decode), the app's
 * notification icon, which every system notification of the app shows.
 */
fun getNotificationIcon(message: AppNotification): Bitmap {
    message.image?.let { bytes ->
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { return it }
    }
    val context = AppContextHolder.app
    return ContextCompat.getDrawable(context, R.drawable.ic_notification_icon)!!.toBitmap()
}
