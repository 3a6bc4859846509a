/*
 * Moves the result list to the position that SearchView computes from mask. It suspends for as
 * long as listState.read does, and it does nothing when state reports any mode except MAP.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import androidx.compose.runtime.State as getClassifierMask
import o.isGetSignInIntentRequestcredentials_play_services_auth_release
import o.zzbpx

internal suspend fun scrollToSelectedHit(
    state: zzbpx.write.read,
    listState: isGetSignInIntentRequestcredentials_play_services_auth_release,
    mask: getClassifierMask<Int>,
) {
    // only moves the list while the map is shown
    if (state.MediaBrowserCompatSearchResultReceiver() == zzbpx.IconCompatParcelizer.MAP) {
        listState.read(SearchView.MediaBrowserCompatCustomActionResultReceiver(mask))
    }
}
