/*
 * Builds the store-updates entry of a development dialog and starts its coroutine work. The
 * untyped invoke casts scope, composer and change flags and forwards them to IconCompatParcelizer.
 * That method may return early; otherwise it reuses or creates a click action built by
 * zzfba(dialog), wraps it in a clickable modifier and passes it with both texts to
 * getFeatures.RemoteActionCompatParcelizer. The companion AudioAttributesCompatParcelizer launches
 * `DevNotificationsDialog$write$write$read` in the dialog's lifecycleScope.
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
import o.zzfba

class `DevNotificationsDialog$write$write` internal constructor(
    internal val dialog: DevNotificationsDialog
): Function3<Any?, Any?, Any?, Any?> {

    fun IconCompatParcelizer(
        scope: getSupportedTemplates,
        composer: CarLocation,
        changed: Int
    ) {
        // skip when nothing changed
        if ((changed and 0x11) == 16 && composer.PlaybackStateCompatCustomAction()) {
            // Taken only when bit 0 of changed is clear, bit 4 is set and the composer call
            // returns true: 16 qualifies, while 17 and 1 fall through and rebuild the item.
            composer.PlaybackStateCompat()
            return
        }
        isTraceInProgress()

        // texts of the item
        val title: AnnotatedText = AnnotatedText("Locus Store updates")
        val description: AnnotatedText = AnnotatedText(
            "CheckStoreUpdatesWorker, new updates available"
        )

        // remembered click action, recreated when the dialog changes
        val modifier: SearchTemplateSearchCallback = SearchTemplateSearchCallback
        composer.read(5004770)
        val dialogChanged = composer.read(dialog)
        var onClick = composer.ResultReceiver()
        // The stored action is replaced only when dialogChanged is true or the slot is
        // CarLocation.Empty; the replacement is written back so that the next pass can find it.
        if (dialogChanged || onClick === CarLocation.Empty) {
            onClick = zzfba(dialog)
            composer.RemoteActionCompatParcelizer(onClick)
        }
        val clickAction = onClick as () -> Unit
        composer.MediaBrowserCompatItemReceiver()
        val clickModifier: SearchTemplateSearchCallback =
            modifier.clickable(onClick = clickAction
        )
        // Both flags read the same field, and the packed argument below is (titleFlags shl 3) or
        // (descriptionFlags shl 6): values of 1 and 1 would give 8 or 64 = 72.
        val titleFlags = getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer
        val descriptionFlags = getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer

        // create view component
        getFeatures.RemoteActionCompatParcelizer(
            null,
            title,
            description,
            null,
            null,
            0.0f,
            false,
            clickModifier,
            composer,
            (titleFlags shl 3) or (descriptionFlags shl 6),
            121
        )
        isTraceInProgress()
    }

    /**
     * Casts fail with ClassCastException on unexpected argument types; the result is always Unit.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        IconCompatParcelizer(
            scopeArg as getSupportedTemplates,
            composerArg as CarLocation,
            (changedArg as Number).toInt()
        )
        return Unit
    }

    companion object {

        @JvmStatic
        fun AudioAttributesCompatParcelizer(dialog: DevNotificationsDialog): Unit {
            return launchAction(dialog)
        }

        // runs the notification in the dialog's lifecycle scope
        private fun launchAction(dialog: DevNotificationsDialog): Unit {
            // Launching on lifecycleScope ends the work when that scope is cancelled; the returned
            // Job is discarded and the call does not wait for it.
            dialog.lifecycleScope.launch(
                block = `DevNotificationsDialog$write$write$read`(dialog, null) as suspend CoroutineScope.() -> Unit
            )
            return Unit
        }
    }
}
