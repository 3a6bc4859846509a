package app.util14

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import chat.protocol.ChatMsgSendRequest
import chat.protocol.DataFilter2
import app.user.UserRef
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import java.util.Locale

/**
 * Helpers of the live-tracking chat: the local copy of a message that is still being sent and the
 * icon of a chat user.
 */
object ChatUtils {

    /**
     * Size of the contact icon, in dp.
     */
    private const val CONTACT_ICON_SIZE_DP = 40

    /**
     * Local copy of a sent [request] that the server has not confirmed yet, written by the user
     * [senderId] under the nickname of [item]. Its negative message id marks it as pending, and its
     * creation time is the [status] the request was sent with, which the confirmed copy carries
     * too.
     */
    @JvmStatic
    fun createTrackingItem(request: ChatMsgSendRequest, item: LiveTrackingItem?, status: Int, senderId: String): DataFilter2 {
        val createdTime = status.toLong()
        return DataFilter2(
            0,
            request.rmId,
            -Math.abs(createdTime) - 1L,
            senderId,
            item?.nickname ?: "",
            null,
            System.currentTimeMillis(),
            createdTime,
            status,
            request.message
        )
    }

    /**
     * Local copy of a message that the chat screen is sending: the same pending form as
     * [createTrackingItem], written by [sender] under [nickname] and created at [time] (the value
     * the request carries as its status).
     */
    @JvmStatic
    fun createOutgoingMessage(request: ChatMsgSendRequest, sender: UserRef, time: Int, nickname: String): DataFilter2 {
        val createdTime = time.toLong()
        return DataFilter2(
            0,
            request.rmId,
            -Math.abs(createdTime) - 1L,
            sender.id,
            nickname,
            null,
            System.currentTimeMillis(),
            createdTime,
            request.status,
            request.message
        )
    }

    /**
     * Round icon of a chat user: the first letter of [name] on a color that [userId] picks, so one
     * user keeps the same color in every room.
     */
    @JvmStatic
    fun createContactBitmap(userId: String?, name: String?, context: Context): Bitmap {
        val size = Math.round(CONTACT_ICON_SIZE_DP * context.resources.displayMetrics.density)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val hue = Math.floorMod((userId ?: "").hashCode(), 360).toFloat()
        val background = Paint(Paint.ANTI_ALIAS_FLAG)
        background.color = Color.HSVToColor(floatArrayOf(hue, 0.5f, 0.75f))
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, background)

        val letter = name?.trim()?.takeIf { it.isNotEmpty() }?.substring(0, 1)?.uppercase(Locale.getDefault())
        if (letter != null) {
            val text = Paint(Paint.ANTI_ALIAS_FLAG)
            text.color = Color.WHITE
            text.textAlign = Paint.Align.CENTER
            text.textSize = size * 0.5f
            // The baseline is moved down by half the text height, which centers the letter.
            val baseline = size / 2f - (text.descent() + text.ascent()) / 2f
            canvas.drawText(letter, size / 2f, baseline, text)
        }
        return bitmap
    }
}
