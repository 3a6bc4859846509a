package messages

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.context.AppContextHolder
import app.toast.MessageType
import app.toast.ToastBuilder

/**
 * A short message to the user of the given [type], shown for as long as its [priority] asks, with
 * an optional [icon] and an action that runs when it is tapped ([onClick]). It is shown as the
 * app's toast ([ToastBuilder]).
 */
class InfoMessage(val type: MessageType, val priority: MessagePriority) {

    var text: CharSequence? = null

    var icon: Bitmap? = null

    var onClick: ((Activity) -> Any?)? = null

    /** Shows the message after [delayMillis] (0 for at once). */
    fun show(delayMillis: Long) {
        val builder = ToastBuilder(type, priority)
        builder.text = text
        builder.icon = icon?.let { BitmapDrawable(AppContextHolder.context.resources, it) }
        builder.actionHandler = onClick
        builder.show(delayMillis)
    }
}
