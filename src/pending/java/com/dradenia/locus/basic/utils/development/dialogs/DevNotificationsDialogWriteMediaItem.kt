/*
 * Draws a clickable card with a fixed title and message for the development notifications dialog.
 * Its companion pushes notifications straight through the dialog, with no coroutine. Compose calls
 * the untyped invoke, which casts its arguments and passes them to read. The click handler is made
 * from the dialog and kept in the composer, and it is rebuilt only when the dialog reference
 * changes or the slot is empty.
 */
package com.dradenia.locus.basic.utils.development.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer as CarLocation
import androidx.compose.ui.Modifier as SearchTemplateSearchCallback
import androidx.compose.runtime.isTraceInProgress
import o.getFeatures
import app.ui6.AnnotatedText
import o.getParam
import o.getSupportedTemplates
import kotlin.Function3
import kotlin.Unit
import o.zzfbk

class DevNotificationsDialogWriteMediaItem internal constructor(
    internal val dialog: DevNotificationsDialog
) : Function3<Any?, Any?, Any?, Any?> {

    companion object {

        @JvmStatic
        fun RemoteActionCompatParcelizer(dialog: DevNotificationsDialog): Unit {
            return pushNotifications(dialog)
        }

        /**
         * Reads a value from the dialog and passes it, together with the dialog, to the dialog's
         * static helper. This all happens synchronously on the calling thread.
         */
        private fun pushNotifications(dialog: DevNotificationsDialog): Unit {
            val param: getParam = dialog.removeOnConfigurationChangedListener()
            DevNotificationsDialog.AudioAttributesCompatParcelizer(dialog, param)
            return Unit
        }
    }

    override fun invoke(templates: Any?, location: Any?, flags: Any?): Any? {
        read(templates as getSupportedTemplates, location as CarLocation, (flags as Number).toInt())
        return Unit
    }

    /**
     * The mask check lets the composer reuse the previous output. For example, flags 16 gives 16
     * and may skip, while flags 1 gives 1 and always draws.
     */
    fun read(templates: getSupportedTemplates, location: CarLocation, flags: Int) {
        // skip when nothing changed
        if ((flags and 0x11) == 16 && location.PlaybackStateCompatCustomAction()) {
            location.PlaybackStateCompat()
            return
        }
        isTraceInProgress()

        // prepare content
        val title: AnnotatedText = AnnotatedText("Test notify center")
        val msg: AnnotatedText = AnnotatedText("Push bunch of notifications into notify center")
        val modifier: SearchTemplateSearchCallback = SearchTemplateSearchCallback

        // remember click handler
        location.read(5004770)
        val changed = location.read(dialog)
        var tmp = location.ResultReceiver()
        // Keyed on the dialog: on first composition the slot is Composer.Empty, so a handler is
        // built and stored, and later passes reuse it.
        if (changed || tmp === CarLocation.Empty) {
            tmp = zzfbk(dialog)
            location.RemoteActionCompatParcelizer(tmp)
        }
        location.MediaBrowserCompatItemReceiver()
        val containerModifier = modifier.clickable(onClick =
            tmp as () -> Unit)

        // create card content
        getFeatures.RemoteActionCompatParcelizer(null, title, msg, null, null, 0.0f, false, containerModifier, location,
            (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 3)
                or (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 6), 121)
        isTraceInProgress()
    }
}
