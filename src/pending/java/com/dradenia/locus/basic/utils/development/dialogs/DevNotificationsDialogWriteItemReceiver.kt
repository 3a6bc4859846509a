/*
 * Draws a clickable card with a title, a message and a third text line for the development
 * notifications dialog, and can launch the coroutine that inserts a test HGT download
 * notification. Compose calls the untyped invoke, which casts its arguments and passes them to
 * read. The click handler is built from the dialog and the shape, and is cached in the composer.
 * The launcher passes that same shape to the coroutine, which writes the insert result into it.
 */
package com.dradenia.locus.basic.utils.development.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer as CarLocation
import androidx.compose.ui.Modifier as SearchTemplateSearchCallback
import androidx.lifecycle.lifecycleScope
import androidx.compose.runtime.isTraceInProgress
import o.getFeatures
import app.ui6.AnnotatedText
import o.getSupportedTemplates
import kotlin.Function3
import kotlin.Unit
import o.setItemImageShape
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import o.zzfbd

class DevNotificationsDialogWriteItemReceiver internal constructor(
    internal val dialog: DevNotificationsDialog,
    internal val shape: setItemImageShape<Int>
) : Function3<Any?, Any?, Any?, Any?> {

    companion object {

        @JvmStatic
        fun RemoteActionCompatParcelizer(dialog: DevNotificationsDialog, shape: setItemImageShape<Int>): Unit {
            // Static entry point. It forwards both arguments unchanged and returns as soon as the
            // coroutine is launched.
            return launchDownloadHgt(dialog, shape)
        }

        /**
         * Start the coroutine that inserts a test HGT download notification.
         */
        private fun launchDownloadHgt(dialog: DevNotificationsDialog, shape: setItemImageShape<Int>): Unit {
            // The coroutine is constructed with a null continuation to act as a template. launch
            // supplies the real continuation through create, and lifecycleScope cancels the run
            // when the dialog's lifecycle ends.
            dialog.lifecycleScope.launch(
                block = DevNotificationsDialogWriteItemCoroutine(shape, dialog, null) as suspend CoroutineScope.() -> Unit
            )
            return Unit
        }
    }

    override fun invoke(templates: Any?, location: Any?, flags: Any?): Any? {
        read(templates as getSupportedTemplates, location as CarLocation, (flags as Number).toInt())
        return Unit
    }

    /**
     * Drawing is skipped only when flags masked with 0x11 give 16 and the composer permits
     * skipping. For example, flags 48 masks to 16 and may skip, while flags 0 masks to 0 and
     * always draws.
     */
    fun read(templates: getSupportedTemplates, location: CarLocation, flags: Int) {
        // skip when nothing changed
        if ((flags and 0x11) == 16 && location.PlaybackStateCompatCustomAction()) {
            location.PlaybackStateCompat()
            return
        }
        isTraceInProgress()

        // prepare content
        val title: AnnotatedText = AnnotatedText("ActionDownloadHgt.createNotificationSuccess")
        val msg: AnnotatedText = AnnotatedText("HGT download worker")
        val timeInfo: AnnotatedText = AnnotatedText("Success result of the backup task")
        val modifier: SearchTemplateSearchCallback = SearchTemplateSearchCallback

        // remember click handler
        location.read(-1633490746)
        val changed = location.read(dialog)
        var tmp = location.ResultReceiver()
        // The cached handler is replaced only when the dialog changed or the slot is still
        // Composer.Empty, so a different shape alone does not rebuild it.
        if (changed || tmp === CarLocation.Empty) {
            tmp = zzfbd(dialog, shape)
            location.RemoteActionCompatParcelizer(tmp)
        }
        // The card call below passes the third text as its third argument. It adds the unshifted
        // value to the two shifted copies in the combined bits and ends with 120.
        location.MediaBrowserCompatItemReceiver()

        // create card content
        getFeatures.RemoteActionCompatParcelizer(title, msg, timeInfo, null, null, 0.0f, false,
            modifier.clickable(onClick =
                tmp as () -> Unit), location,
            getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer
                or (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 3)
                or (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 6), 120)
        isTraceInProgress()
    }
}
