package app.geocache3

import app.maputil.MapUtils
import app.resource.FileItem
import app.resource.ResourceError
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration

/**
 * Reports a failed load of the geocache logs to the user: when this state is a [ResourceError],
 * its headline (title, else message, else "Unexpected problem") is shown as a warning toast. Any
 * other state does nothing. The logs screen calls it once per new state value.
 */
fun FileItem.notifyIfFailed() {
    if (this !is ResourceError) {
        return
    }
    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
    toast.text = MapUtils.getErrorDisplayText(error)
    toast.show(0L)
}
