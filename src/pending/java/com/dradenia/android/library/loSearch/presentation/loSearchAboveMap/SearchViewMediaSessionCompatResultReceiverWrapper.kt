package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit
import o.ClearCredentialUnknownException
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import o.setCheckedState
import kotlin.Function3
import o.tX

internal class SearchViewMediaSessionCompatResultReceiverWrapper(
    private val poi: Hit.Poi,
): Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        content(p1 as ClearCredentialUnknownException, p2 as Composer, (p3 as Number).toInt())
        return Unit
    }

    fun content(scope: ClearCredentialUnknownException, composer: Composer, changed: Int) {
        // The skip check masks 0x11 and compares with 16, unlike the 0x3/2 check in the
        // two-argument entries.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        // Longitude goes before latitude here. Swapping them moves the point.
        setCheckedState.write(tX(poi.coordinates.longitude, poi.coordinates.latitude),
            null, false, null, composer, 0, 14)
        isTraceInProgress()
    }

}
