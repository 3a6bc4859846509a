package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import o.RotaryInputElement
import o.WaypointMatcherImpl1
import o.WorkDatabase_Impl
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
        WorkDatabase_Impl.MediaBrowserCompatItemReceiver()
        var result = impl
        // When disabled, impl is returned unchanged. The inner group start and its matching
        // MediaMetadataCompat() end are both skipped, so starts and ends stay paired.
        if (enabled) {
            composer.RemoteActionCompatParcelizer(-666898794)
            WorkDatabase_Impl.MediaBrowserCompatItemReceiver()
            result = RotaryInputElement.write(result,
                zzJ.INSTANCE.MediaBrowserCompatCustomActionResultReceiver(composer, zzJ.read)
                    .MediaSessionCompatQueueItem(), null, 2, null)
            WorkDatabase_Impl.MediaBrowserCompatItemReceiver()
            composer.MediaMetadataCompat()
        }
        WorkDatabase_Impl.MediaBrowserCompatItemReceiver()
        composer.MediaMetadataCompat()
        return result
    }

}
