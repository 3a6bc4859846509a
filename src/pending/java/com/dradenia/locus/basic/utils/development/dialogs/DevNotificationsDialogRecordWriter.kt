/*
 * Renders one clickable row of the developer notifications dialog for an auto-saved recorded
 * track, and its companion inserts that test notification. Compose calls invoke, which forwards to
 * onBindWrite; that method may skip, otherwise it builds the texts, remembers a click action keyed
 * on dialog and autoSaveTime, and passes them to getFeatures.RemoteActionCompatParcelizer. The
 * companion write builds data from autoSaveTime and adds it on the dialog's lifecycle scope, so
 * the insert runs after write has returned.
 */
package com.dradenia.locus.basic.utils.development.dialogs

import androidx.lifecycle.lifecycleScope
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
import o.zzcR
import o.zzfbg

/*
*******************************************************************************
*
* DevNotificationsDialogRecordWriter.
*
*******************************************************************************
*/

/**
 * Dialog item that adds a test notification about an auto-saved recorded track.
 */
class DevNotificationsDialogRecordWriter internal constructor(
    private val dialog: DevNotificationsDialog,
    private val autoSaveTime: Long
) : Function3<getSupportedTemplates, CarLocation, Int, Unit> {

    /**
     * Static
     */
    companion object {

        @JvmStatic
        fun write(dialog: DevNotificationsDialog, autoSaveTime: Long) {
            suspend fun write() {
                val data = zzcR.IconCompatParcelizer_4.AudioAttributesCompatParcelizer(autoSaveTime)

                // insert notification
                dialog.addNotificationUseCases.write(data)
            }

            // Launching on the dialog's lifecycleScope means the insert is cancelled if the
            // dialog's lifecycle is destroyed before it finishes.
            dialog.lifecycleScope.launch {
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
            // Reached only when changed masked with 0x11 equals 16 (bit 4 set, bit 0 clear, e.g.
            // changed 48 gives 48 & 17 = 16) and location.PlaybackStateCompatCustomAction()
            // returns true; the method then returns without building the row.
            location.PlaybackStateCompat()
            return
        }
        isTraceInProgress()

        // create texts
        val title = AnnotatedText("Recorded track, auto-save")
        val desc = AnnotatedText(
            "ExTrackRecordMap.createNotificationAutoSaveTrack, automatically saved recorded track")
        val modifier = SearchTemplateSearchCallback

        // remembered click action
        location.read(-1633490746)
        val dialogChanged = location.read(dialog)
        val timeChanged = location.IconCompatParcelizer(autoSaveTime)
        var onClick = location.ResultReceiver()
        // A new click action is created and stored only when either key read reports a change or
        // nothing was remembered yet; otherwise the remembered instance is reused across
        // recompositions.
        if ((dialogChanged or timeChanged) || onClick == CarLocation.Empty) {
            onClick = zzfbg(dialog, autoSaveTime)
            location.RemoteActionCompatParcelizer(onClick)
        }
        location.MediaBrowserCompatItemReceiver()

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
