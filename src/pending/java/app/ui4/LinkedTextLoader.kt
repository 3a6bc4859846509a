/*
 * Two suspend helpers. The first shows a loading string, parses the HTML column on
 * Dispatchers.Default, then sets the parsed text, selectability and link handling before calling
 * the optional callback. The second sends a message's id either to the state refresher, also
 * opening the sensor panel, or to the notification callback, depending on the flag.
 */
package app.ui4

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.context.ResourceUtils as ResUtils
import app.net2.HtmlUtils
import weltatra.android.locus.R
import messages.Message2
import notifications.NotificationCallback
import app.notifications.StateRefresher
import panel.ComposeSensorPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LinkedTextLoader(
    context: TextView,
    attachment: Boolean,
    bitmap: Boolean?,
    column: String,
    callback: (() -> Unit)?,
) {
    context.text = ResUtils.getStringRes(R.string.loading)
    // The view is changed only outside this block, after withContext returns to the caller's
    // context.
    val linked = withContext(Dispatchers.Default) {
        Html.fromHtml(column, Html.FROM_HTML_MODE_LEGACY)
    }
    context.text = linked
    context.setTextIsSelectable(attachment)

    // Null and false both take this branch; true enables links without checking the column.
    if (bitmap != true) {
        // links are made clickable only if the text contains any
        if (HtmlUtils.extractWords(column).isNotEmpty()) {
            context.movementMethod = LinkMovementMethod.getInstance()
            context.isClickable = true
        }
    } else {
        context.movementMethod = LinkMovementMethod.getInstance()
        context.isClickable = true
    }

    callback?.invoke()
}

suspend fun StateNotificationLoader(
    stateRefresher: StateRefresher,
    compactTileService: Message2,
    context: Context,
    callback: NotificationCallback,
    logoClickListener: Boolean,
) {
    // Only the true branch shows ComposeSensorPanel.
    if (logoClickListener) {
        stateRefresher.execute(compactTileService.id)
        ComposeSensorPanel.show(context, compactTileService)
    } else {
        callback.execute(compactTileService.id)
    }
}
