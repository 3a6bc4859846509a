/*
 * Renders one clickable row of the developer notifications dialog for updated routing segments,
 * and its companion inserts that test notification. invoke forwards Compose's arguments to
 * onBindWrite, which may skip, otherwise builds the texts, remembers a click action keyed only on
 * dialog and passes everything to getFeatures.RemoteActionCompatParcelizer. update reads data from
 * UpdateSegmentsWorker inside a coroutine on the dialog's lifecycle scope, so it returns before
 * the notification is added.
 */
package com.dradenia.locus.basic.utils.development.dialogs

import androidx.lifecycle.lifecycleScope
import com.dradenia.locus.feature.lorlevik.view.UpdateSegmentsWorker
import kotlinx.coroutines.launch
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer as CarLocation
import androidx.compose.ui.Modifier as SearchTemplateSearchCallback
import androidx.compose.runtime.isTraceInProgress
import o.getFeatures
import app.ui6.AnnotatedText
import o.getSupportedTemplates
import kotlin.Function3
import kotlin.Unit
import o.zzfaz

/*
*******************************************************************************
*
* DevNotificationsDialogWriter.
*
*******************************************************************************
*/

/**
 * Dialog item that adds a test notification about updated routing segments.
 */
class DevNotificationsDialogWriter internal constructor(
    private val dialog: DevNotificationsDialog,
) : Function3<getSupportedTemplates, CarLocation, Int, Unit> {

    /**
     * Static
     */
    companion object {

        /**
         * Insert test notification about updated routing segments.
         */
        @JvmStatic
        fun update(dialog: DevNotificationsDialog) {
            // prepare logic
            suspend fun write() {
                // read data
                val data = UpdateSegmentsWorker.write.write()

                // insert notification
                dialog.addNotificationUseCases.write(data)
            }

            // call logic
            dialog.lifecycleScope.launch {
                // Both the data read and the insert run inside this coroutine, in that order;
                // cancellation with the dialog's lifecycle stops whichever step is still pending.
                write()
            }
        }
    }

    override fun invoke(
        template: getSupportedTemplates,
        location: CarLocation,
        changed: Int
    ): Unit {
        onBindWrite(template, location, changed)
        return Unit
    }

    fun onBindWrite(template: getSupportedTemplates, location: CarLocation, changed: Int) {
        // skip when nothing changed
        if ((changed and 0x11) == 16 && location.PlaybackStateCompatCustomAction()) {
            // Taken when changed & 0x11 is 16, e.g. changed = 16 gives 16 & 17 = 16, while changed
            // = 17 gives 17 and goes on to render; location.PlaybackStateCompatCustomAction() must
            // also return true.
            location.PlaybackStateCompat()
            return
        }
        isTraceInProgress()

        // create texts
        val title = AnnotatedText("LoRouter offline data updated")
        val desc = AnnotatedText(
            "UpdateSegmentsWorker, Success in update of routing segments")
        val modifier = SearchTemplateSearchCallback

        // remembered click action
        location.read(5004770)
        val dialogChanged = location.read(dialog)
        var onClick = location.ResultReceiver()
        // With a single key, the action is rebuilt only when reading dialog reports a change or
        // the slot holds CarLocation.Empty; otherwise the remembered action is reused.
        if (dialogChanged || onClick == CarLocation.Empty) {
            onClick = zzfaz(dialog)
            location.RemoteActionCompatParcelizer(onClick)
        }
        location.MediaBrowserCompatItemReceiver()

        // set content
        getFeatures.RemoteActionCompatParcelizer(null, title, desc, null, null, 0.0f, false,
            modifier.clickable(onClick =
                onClick as () -> Unit),
            location,
            (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 3)
                    or (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 6),
            121)
        isTraceInProgress()
    }
}
