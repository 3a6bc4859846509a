/*
 * Draws a clickable card with a fixed title and message for the development notifications dialog,
 * and can start a coroutine in the dialog's lifecycle scope. Compose calls the untyped invoke,
 * which casts its three arguments and passes them to the typed drawing method. That method either
 * skips or rebuilds the card. The click handler is made from the dialog and kept in the composer,
 * so later passes reuse it until the dialog reference changes.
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import o.zzfbe

class DevNotificationsDialogWriteCustomActionResultReceiver internal constructor(
    internal val dialog: DevNotificationsDialog
) : Function3<Any?, Any?, Any?, Any?> {

    companion object {

        @JvmStatic
        fun IconCompatParcelizer(dialog: DevNotificationsDialog): Unit {
            // A static entry point that only forwards to the private launcher. It returns once the
            // coroutine is launched, not when the coroutine ends.
            return launchWelcomeGifts(dialog)
        }

        /**
         * Start the welcome gifts test coroutine in the scope of the dialog.
         */
        private fun launchWelcomeGifts(dialog: DevNotificationsDialog): Unit {
            // Because it runs in lifecycleScope, the coroutine is cancelled when the dialog's
            // lifecycle is destroyed.
            dialog.lifecycleScope.launch(
                block = `DevNotificationsDialog$write$MediaBrowserCompatCustomActionResultReceiver$write`(dialog, null) as suspend CoroutineScope.() -> Unit
            )
            return Unit
        }
    }

    override fun invoke(templates: Any?, location: Any?, flags: Any?): Any? {
        RemoteActionCompatParcelizer(templates as getSupportedTemplates, location as CarLocation, (flags as Number).toInt())
        return Unit
    }

    /**
     * The card is skipped only when flags masked with 0x11 equal 16 and the composer allows
     * skipping. For example, flags 16 masks to 16 and may skip, while flags 17 masks to 17 and
     * always draws.
     */
    fun RemoteActionCompatParcelizer(templates: getSupportedTemplates, location: CarLocation, flags: Int) {
        // skip when nothing changed
        if ((flags and 0x11) == 16 && location.PlaybackStateCompatCustomAction()) {
            location.PlaybackStateCompat()
            return
        }
        isTraceInProgress()

        // prepare content
        val title: AnnotatedText = AnnotatedText("Welcome gifts in Store")
        val msg: AnnotatedText = AnnotatedText("UtilsNotificationsMap.createNotificationWelcomeGifts, welcome gifts info")
        val modifier: SearchTemplateSearchCallback = SearchTemplateSearchCallback

        // remember click handler
        location.read(5004770)
        val changed = location.read(dialog)
        var tmp = location.ResultReceiver()
        // A new handler is built when the dialog changed or when the slot still holds
        // Composer.Empty, as on the first composition. It is written back so that later passes get
        // the same instance.
        if (changed || tmp === CarLocation.Empty) {
            tmp = zzfbe(dialog)
            location.RemoteActionCompatParcelizer(tmp)
        }
        location.MediaBrowserCompatItemReceiver()
        // The cached handler is cast to a no-argument lambda and becomes the click action of the
        // whole card.
        val containerModifier = modifier.clickable(onClick =
            tmp as () -> Unit)

        // create card content
        getFeatures.RemoteActionCompatParcelizer(null, title, msg, null, null, 0.0f, false, containerModifier, location,
            (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 3)
                or (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 6), 121)
        isTraceInProgress()
    }
}
