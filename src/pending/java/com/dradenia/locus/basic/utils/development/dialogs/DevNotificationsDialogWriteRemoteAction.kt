/*
 * Draws a clickable card with a fixed title and message for the development notifications dialog.
 * Its companion sends a notification through a static helper on the dialog. Compose calls the
 * untyped invoke, which casts its arguments and passes them to the drawing method. The click
 * handler is built from the dialog, kept in the composer and reused until the dialog reference
 * changes.
 */
package com.dradenia.locus.basic.utils.development.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer as CarLocation
import androidx.compose.ui.Modifier as SearchTemplateSearchCallback
import androidx.compose.runtime.isTraceInProgress
import o.getFeatures
import app.ui6.AnnotatedText
import o.getSupportedTemplates
import kotlin.Function3
import kotlin.Unit
import o.zzfb

class DevNotificationsDialogWriteRemoteAction internal constructor(
    internal val dialog: DevNotificationsDialog
) : Function3<Any?, Any?, Any?, Any?> {

    companion object {

        @JvmStatic
        fun read(dialog: DevNotificationsDialog): Unit {
            return sendNotification(dialog)
        }

        /**
         * Calls the dialog's static helper synchronously with only the dialog, with no coroutine
         * or extra value.
         */
        private fun sendNotification(dialog: DevNotificationsDialog): Unit {
            DevNotificationsDialog.AudioAttributesCompatParcelizer(dialog)
            return Unit
        }
    }

    /**
     * Drawing is skipped only when flags masked with 0x11 equal 16 and the composer agrees. For
     * example, flags 0x30 masks to 16 and may skip, while flags 0x11 stays 17 and always draws.
     */
    fun AudioAttributesCompatParcelizer(templates: getSupportedTemplates, location: CarLocation, flags: Int) {
        // skip when nothing changed
        if ((flags and 0x11) == 16 && location.PlaybackStateCompatCustomAction()) {
            location.PlaybackStateCompat()
            return
        }
        isTraceInProgress()

        // prepare content
        val title: AnnotatedText = AnnotatedText("Firebase, data")
        val msg: AnnotatedText = AnnotatedText("dradenia_event:notify' notification")
        val modifier: SearchTemplateSearchCallback = SearchTemplateSearchCallback

        // remember click handler
        location.read(5004770)
        val changed = location.read(dialog)
        var tmp = location.ResultReceiver()
        // The handler is rebuilt when the dialog changed or the slot holds Composer.Empty, and is
        // stored so that the click target stays stable across recompositions.
        if (changed || tmp === CarLocation.Empty) {
            tmp = zzfb(dialog)
            location.RemoteActionCompatParcelizer(tmp)
        }
        location.MediaBrowserCompatItemReceiver()

        // create card content
        getFeatures.RemoteActionCompatParcelizer(null, title, msg, null, null, 0.0f, false,
            modifier.clickable(onClick =
                tmp as () -> Unit), location,
            (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 3)
                or (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 6), 121)
        isTraceInProgress()
    }

    /**
     * Casts Compose's three untyped arguments, with flags turned into an Int, and returns Unit to
     * satisfy the Function3 contract.
     */
    override fun invoke(templates: Any?, location: Any?, flags: Any?): Any? {
        AudioAttributesCompatParcelizer(templates as getSupportedTemplates, location as CarLocation, (flags as Number).toInt())
        return Unit
    }
}
