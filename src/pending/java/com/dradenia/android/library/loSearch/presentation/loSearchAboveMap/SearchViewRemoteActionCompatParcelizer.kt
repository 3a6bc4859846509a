package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import o.RotaryInputElement
import androidx.compose.ui.Modifier as WaypointMatcherImpl1
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Function3
import o.zzJ

class SearchViewRemoteActionCompatParcelizer(
    private val enabled: Boolean,
): Function3<Any?, Any?, Any?, Any?> {

    /**
     * The three arguments must be a WaypointMatcherImpl1, a Worker and a Number, or the casts
     * throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return modify(p1 as WaypointMatcherImpl1, p2 as Composer, (p3 as Number).toInt())
    }

    fun modify(impl: WaypointMatcherImpl1, composer: Composer, changed: Int): WaypointMatcherImpl1 {
        composer.RemoteActionCompatParcelizer(-1983964339)
        isTraceInProgress()
        var result = impl
        // When disabled, impl is returned as given. The inner group's start and its
        // MediaMetadataCompat() end are both skipped, so starts and ends stay balanced.
        if (enabled) {
            composer.RemoteActionCompatParcelizer(-1258825738)
            isTraceInProgress()
            val color = zzJ.INSTANCE.MediaBrowserCompatCustomActionResultReceiver(composer, zzJ.read)
                .MediaSessionCompatQueueItem()
            val shiftedFlag = 1 shl 2
            result = RotaryInputElement.write(result, color, null, 2, null)
            isTraceInProgress()
            composer.MediaMetadataCompat()
        }
        isTraceInProgress()
        composer.MediaMetadataCompat()
        return result
    }

}
