/*
 * Places a marker for a place at its coordinates inside a composition. invoke casts the scope,
 * composer and flags and forwards them to content, which hands a tX value to
 * setCheckedState.write.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit
import o.ClearCredentialUnknownException
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import o.setCheckedState
import kotlin.Function3
import o.tX

internal class SearchViewPlaceMap(
    private val place: Hit.Place,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        content(scope as ClearCredentialUnknownException, composer as Composer, (changed as Number).toInt())
        return Unit
    }

    fun content(scope: ClearCredentialUnknownException, composer: Composer, changed: Int) {
        // Here the flags for the composer sit at bit 4, so 0x11 checks bits 0 and 4. changed 16
        // skips while the composer is skipping, but 17 or 0 redraws.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        // Longitude goes first and latitude second, so swapping them moves the marker.
        setCheckedState.write(
            tX(place.coordinates.longitude, place.coordinates.latitude),
            null, false, null, composer, 0, 14,
        )
        isTraceInProgress()
    }
}
