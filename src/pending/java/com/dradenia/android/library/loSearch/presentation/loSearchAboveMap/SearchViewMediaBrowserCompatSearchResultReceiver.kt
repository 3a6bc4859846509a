/*
 * Draws a place's icon inside a composition. place.icon is wrapped by
 * zzagk.MediaBrowserCompatMediaItem and passed with default arguments to zzagq.read. invoke
 * unboxes the composer and change flags first.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.Function2
import o.zzagk
import o.zzagq

internal class SearchViewPlaceIcon(
    private val place: Hit.Place,
) : Function2<Any?, Any?, Any?> {

    fun content(composer: Composer, changed: Int) {
        // Redraws unless bit 1 is set, bit 0 is clear and the composer is skipping. For example,
        // changed 2 skips.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        zzagq.read(
            zzagk.MediaBrowserCompatMediaItem(place.icon),
            null, null, null, composer,
            zzagk.MediaBrowserCompatMediaItem.write, 14,
        )
        isTraceInProgress()
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        content(composer as Composer, (changed as Number).toInt())
        return Unit
    }
}
