@file:JvmName("LoSearchAboveMapSheet")

package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import app.search5.ResultsState
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import geo.model.GeoItem

/**
 * The results state and the sheet of the search above the map, as the sheet's callback
 * (SearchBottomSheetCallback) and the view read and change them.
 */

/**
 * The result chosen in the results state. Choosing a result (SearchViewModel.handleItemSelected)
 * replaces the results state by the hit's detail (HitDetail), which keeps the results as its
 * previous state; so while the results state is shown, none of its results is chosen.
 */
internal val ResultsState.selectedItem: GeoItem?
    get() = null

/** The state with the sheet's new position: its top in px in the parent and its slide offset. */
fun withSheetPosition(state: ResultsState, topPx: Int, slideOffset: Float): ResultsState =
    state.copy(bottomSheetTopOffsetPx = topPx, bottomSheetSlideOffset = slideOffset)

/** The state with the sheet's new BottomSheetBehavior state. */
fun withSheetState(state: ResultsState, sheetState: Int): ResultsState =
    state.copy(bottomSheetState = sheetState)

/**
 * The user hid the results sheet: the search above the map closes. Its view is removed from the
 * activity, which clears the search request and removes the sheet (LoSearchAboveMapView
 * .onDetachedFromWindow). Posted, so the sheet is not removed inside its own callback.
 */
fun hideResults(behavior: LoSearchAboveMapView.SearchBottomSheetBehavior) {
    val container = behavior.container
    container.post {
        val activity = findMapActivity(container.context) ?: return@post
        val searchView = activity.findSearchView() ?: return@post
        (searchView.parent as? ViewGroup)?.removeView(searchView)
    }
}

private fun findMapActivity(context: Context?): MainActivityMap? {
    var current = context
    while (current != null) {
        if (current is MainActivityMap) {
            return current
        }
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
