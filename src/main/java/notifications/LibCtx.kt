package notifications

import builders.NotificationFactory
import java.net.URL

/**
 * Builds the notifications of the news feed for the app's notification center.
 */
object LibCtx {

    /** Connect and read timeout of the picture's download, so that a slow server can't hold the feed. */
    private const val IMAGE_TIMEOUT_MS = 15_000

    /**
     * A notification about a news item. [text] is the item's title, an empty line and its
     * shortened description; the title becomes the notification's title, the rest its message.
     * [imageUri] is the item's picture, loaded into the notification when it can be read. [url]
     * is opened by the notification's primary action.
     */
    @JvmStatic
    fun createNotification(text: String, imageUri: String?, url: String): AppNotification {
        val split = text.indexOf("\n\n")
        val title = if (split >= 0) text.substring(0, split) else text
        val message = if (split >= 0) text.substring(split + 2) else ""
        return NotificationFactory.create(
            title, message, loadImage(imageUri), "channel_info",
            NotificationPriority.NORMAL, NotificationSource.SYSTEM, NotificationType.INFO,
            url, null, null
        )
    }

    /**
     * Bytes of the picture at [imageUri], or null when there is none or it can't be read (the
     * notification is then shown without a picture).
     */
    private fun loadImage(imageUri: String?): ByteArray? {
        if (imageUri.isNullOrBlank()) {
            return null
        }
        return try {
            val connection = URL(imageUri).openConnection()
            connection.connectTimeout = IMAGE_TIMEOUT_MS
            connection.readTimeout = IMAGE_TIMEOUT_MS
            connection.getInputStream().use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
    }
}
