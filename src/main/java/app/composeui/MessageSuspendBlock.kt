package app.composeui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.context.AppContextHolder
import app.feedback.NotificationHelper
import java.net.URL
import kotlin.coroutines.Continuation

/**
 * The push messages' background blocks, which AppEventSubscriber launches (on the IO dispatcher)
 * with a case number. Case 5 shows a "notify" data message as a system notification.
 *
 * The block runs at once when it is started with its scope and continuation (the same form as the
 * project's other built merged blocks, e.g. BackgroundTask's built cases).
 */
class MessageSuspendBlock(
    val data: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    val caseIndex: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            5 -> {
                @Suppress("UNCHECKED_CAST")
                showNotifyMessage(data as Map<String, String>)
            }
            else -> throw IllegalStateException("MessageSuspendBlock: case $caseIndex not written")
        }
        return Unit
    }

    /**
     * Shows the "notify" message: its keys (as the developer test message sends them) are the
     * notification channel ("channelId"), "title", "body", the URL of an "icon", an optional button
     * ("buttonActionText") that opens "buttonActionUri", and the time the event was created
     * ("event_created_at_millis"). A tap on the notification opens the app (NotificationHelper's
     * default); a message without a channel goes to the info channel.
     */
    private fun showNotifyMessage(data: Map<String, String>) {
        val context: Context = AppContextHolder.app
        val title = data["title"].orEmpty()
        val body = data["body"].orEmpty()
        val channelId = data["channelId"]?.takeIf { it.isNotBlank() } ?: "channel_info"
        val icon = loadIcon(data["icon"])
        val created = data["event_created_at_millis"]?.toLongOrNull()
        val actionText = data["buttonActionText"]
        val actionUri = data["buttonActionUri"]
        NotificationHelper.displayNotification(context, 0, channelId, title, body, 0, { b: Any? ->
            val builder = b as NotificationCompat.Builder
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
            if (created != null) {
                builder.setWhen(created)
            }
            if (icon != null) {
                builder.setLargeIcon(icon)
            }
            if (!actionText.isNullOrBlank() && !actionUri.isNullOrBlank()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(actionUri))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                builder.addAction(
                    0, actionText,
                    PendingIntent.getActivity(
                        context, actionUri.hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
            Unit
        }, DEFAULT_ID or DEFAULT_ICON)
    }

    /**
     * The picture at [url] for the notification's large icon, or null when there is none or it
     * can't be read (the notification is then shown without it).
     */
    private fun loadIcon(url: String?): Bitmap? {
        if (url.isNullOrBlank()) {
            return null
        }
        return try {
            val connection = URL(url).openConnection()
            connection.connectTimeout = ICON_TIMEOUT_MS
            connection.readTimeout = ICON_TIMEOUT_MS
            connection.getInputStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }

    private companion object {
        /** Connect and read timeout of the icon's download. */
        const val ICON_TIMEOUT_MS = 15_000

        /** displayNotification's defaults mask: a new random notification id. */
        const val DEFAULT_ID = 0x2

        /** displayNotification's defaults mask: the info icon as the small icon. */
        const val DEFAULT_ICON = 0x20
    }
}
