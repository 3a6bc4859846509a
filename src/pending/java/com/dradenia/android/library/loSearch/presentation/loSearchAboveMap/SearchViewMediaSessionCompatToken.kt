package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit
import androidx.compose.ui.Modifier as WaypointMatcherImpl1
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import o.setApplyingOpacityToLayersEnabled
import kotlin.Function2
import o.zzagk
import o.zzagq
import o.zzagy

internal class SearchViewMediaSessionCompatToken(
    private val poi: Hit.Poi,
): Function2<Any?, Any?, Any?> {

    fun content(composer: Composer, changed: Int) {
        // Skips the body when the low two bits of changed equal 2 and composer allows a skip.
        if ((changed and 0x3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        // Only poi.icon is supplied. The other slots are null, and the trailing masks 6 and 14
        // mark them as defaulted.
        zzagq.read(zzagk.MediaBrowserCompatMediaItem(poi.icon, null, null, 6, null),
            null as zzagy?, null as setApplyingOpacityToLayersEnabled?, null as WaypointMatcherImpl1?, composer,
            zzagk.MediaBrowserCompatMediaItem.write, 14)
        isTraceInProgress()
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        content(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

}
