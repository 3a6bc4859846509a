/*
 * Draws an arbitrary string as text inside a composition, using the same zzajv.read call and
 * defaults as the category and POI name drawers. invoke casts the untyped composer and flags, so
 * values of the wrong type throw ClassCastException.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.Function2
import o.zzajg
import o.zzajv

internal class SearchViewLabel(
    private val text: String,
) : Function2<Any?, Any?, Any?> {

    fun content(composer: Composer, changed: Int) {
        // Skips only when bit 1 of changed is set, bit 0 is clear and the composer is skipping.
        // For example, changed 2 skips, but 3 redraws.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        zzajv.read(
            zzajg.MediaBrowserCompatCustomActionResultReceiver(text),
            0L, 0L, null, null, 0L, null, 0L, 0, 0, null, null, composer,
            zzajg.MediaBrowserCompatCustomActionResultReceiver.RemoteActionCompatParcelizer, 0, 4094,
        )
        isTraceInProgress()
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        content(composer as Composer, (changed as Number).toInt())
        return Unit
    }
}
