package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import o.RotaryInputElement
import androidx.compose.ui.Modifier as WaypointMatcherImpl1
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Function3
import o.zzJ

class SearchViewMediaDescriptionCompat(
    private val enabled: Boolean,
): Function3<Any?, Any?, Any?, Any?> {

    /**
     * Untyped three-argument entry point. The casts throw ClassCastException unless it gets a
     * WaypointMatcherImpl1, a Worker and a Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return modify(p1 as WaypointMatcherImpl1, p2 as Composer, (p3 as Number).toInt())
    }

    fun modify(impl: WaypointMatcherImpl1, composer: Composer, changed: Int): WaypointMatcherImpl1 {
        composer.RemoteActionCompatParcelizer(-1983964339)
        isTraceInProgress()
        var result = impl
        // When disabled, impl is returned unchanged. The inner group start and its matching
        // MediaMetadataCompat() end are both skipped, so starts and ends stay paired.
        if (enabled) {
            composer.RemoteActionCompatParcelizer(-666898794)
            isTraceInProgress()
            result = RotaryInputElement.write(result,
                zzJ.INSTANCE.MediaBrowserCompatCustomActionResultReceiver(composer, zzJ.read)
                    .MediaSessionCompatQueueItem(), null, 2, null)
            isTraceInProgress()
            composer.MediaMetadataCompat()
        }
        isTraceInProgress()
        composer.MediaMetadataCompat()
        return result
    }

}
