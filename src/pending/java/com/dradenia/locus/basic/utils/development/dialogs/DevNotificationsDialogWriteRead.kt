/*
 * Builds one entry of a development dialog with a fixed blog-post title and description, and
 * separately starts the entry's coroutine work. The untyped invoke casts its three arguments and
 * hands them to RemoteActionCompatParcelizer. That method may return early; otherwise it fetches
 * or creates a click action through the composer and passes the texts and a clickable modifier to
 * getFeatures.RemoteActionCompatParcelizer. The companion read launches
 * `DevNotificationsDialog$write$read$RemoteActionCompatParcelizer` in the dialog's lifecycleScope,
 * outside composition.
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
import o.zzfbc

class `DevNotificationsDialog$write$read` internal constructor(
    internal val dialog: DevNotificationsDialog
): Function3<Any?, Any?, Any?, Any?> {

    /**
     * Each argument is cast without checks, so an argument of the wrong type throws
     * ClassCastException; changedArg may be any Number and is narrowed to Int.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        RemoteActionCompatParcelizer(
            scopeArg as getSupportedTemplates,
            composerArg as CarLocation,
            (changedArg as Number).toInt()
        )
        return Unit
    }

    fun RemoteActionCompatParcelizer(
        scope: getSupportedTemplates,
        composer: CarLocation,
        changed: Int
    ) {
        // skip when nothing changed
        if ((changed and 0x11) == 16 && composer.PlaybackStateCompatCustomAction()) {
            // Reached only when bit 0 of changed is clear and bit 4 is set and the composer call
            // returns true: changed = 16 gets here, while 17 or 0 do not, so the item is not
            // rebuilt.
            composer.PlaybackStateCompat()
            return
        }
        isTraceInProgress()

        // texts of the item
        val title: AnnotatedText = AnnotatedText(
            "www.news-site.example, new blog"
        )
        val description: AnnotatedText = AnnotatedText(
            "FeedNewsManager, New blog-post entry"
        )

        // remembered click action, recreated when the dialog changes
        val modifier: SearchTemplateSearchCallback = SearchTemplateSearchCallback
        composer.read(5004770)
        val dialogChanged = composer.read(dialog)
        var onClick = composer.ResultReceiver()
        // A new action is built by zzfbc(dialog) and stored back only when dialogChanged is true
        // or the slot holds CarLocation.Empty, so an unchanged dialog keeps reusing one lambda
        // instance.
        if (dialogChanged || onClick === CarLocation.Empty) {
            onClick = zzfbc(dialog)
            composer.RemoteActionCompatParcelizer(onClick)
        }
        val clickAction = onClick as () -> Unit
        // The item call below packs one value twice, shifted by 3 and by 6 bits; a value of 1
        // would give 8 or 64 = 72.
        composer.MediaBrowserCompatItemReceiver()

        // create view component
        getFeatures.RemoteActionCompatParcelizer(
            null,
            title,
            description,
            null,
            null,
            0.0f,
            false,
            modifier.clickable(onClick = clickAction),
            composer,
            (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 3) or
                    (getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 6),
            121
        )
        isTraceInProgress()
    }

    companion object {

        @JvmStatic
        fun read(dialog: DevNotificationsDialog): Unit {
            return launchAction(dialog)
        }

        // runs the action in the dialog's lifecycle scope
        private fun launchAction(dialog: DevNotificationsDialog): Unit {
            // The coroutine is tied to the dialog's lifecycleScope, so it is cancelled with that
            // scope; launch returns at once and the Job is not kept.
            dialog.lifecycleScope.launch(
                block = `DevNotificationsDialog$write$read$RemoteActionCompatParcelizer`(dialog, null) as suspend CoroutineScope.() -> Unit
            )
            return Unit
        }
    }
}
