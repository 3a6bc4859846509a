/*
 * Draws a point of interest's name as text inside a composition. invoke casts the untyped composer
 * and flags and hands them to content, which calls zzajv.read with the name and default arguments.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.Function2
import o.zzajg
import o.zzajv

internal class SearchViewPoiName(
    private val poi: Hit.Poi,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        content(composer as Composer, (changed as Number).toInt())
        return Unit
    }

    fun content(composer: Composer, changed: Int) {
        // Only changed 2, or a value with bits 0-1 equal to 2, can skip, and only while the
        // composer is skipping. A set bit 0 always forces a redraw.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        zzajv.read(
            zzajg.MediaBrowserCompatCustomActionResultReceiver(poi.name),
            0L, 0L, null, null, 0L, null, 0L, 0, 0, null, null, composer,
            zzajg.MediaBrowserCompatCustomActionResultReceiver.RemoteActionCompatParcelizer, 0, 4094,
        )
        isTraceInProgress()
    }
}
