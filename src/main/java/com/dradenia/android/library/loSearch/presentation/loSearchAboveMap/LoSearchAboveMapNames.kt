package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import app.search5.ResultsState
import app.search5.ViewMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import geo.model.GeoItem

/**
 * Members of the search results state under the names the search view above the map uses.
 */

/** The results listed in the sheet. */
internal val ResultsState.items: List<GeoItem>
    get() = results

/** Whether the results are shown on the map or in the list. */
internal val ResultsState.displayMode: ViewMode
    get() = highlightSource

/** The bottom sheet's BottomSheetBehavior state, which SearchBottomSheetCallback stores. */
internal val ResultsState.sheetState: Int
    get() = bottomSheetState

/** The sheet's slide offset, 0 (collapsed) to 1 (expanded). */
internal val ResultsState.slideOffset: Float
    get() = bottomSheetSlideOffset

/** The sheet is shown in any state but hidden. */
internal val ResultsState.isSheetVisible: Boolean
    get() = bottomSheetState != BottomSheetBehavior.STATE_HIDDEN

/** A click on a result: the view model opens the hit (or its category). */
internal fun app.search5.SearchViewModel.onItemClicked(item: GeoItem) = handleItemSelected(item)
