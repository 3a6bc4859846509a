package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import android.app.Activity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import app.map.action.MapContent
import app.search5.ResultsState
import app.search5.SearchResult
import app.search5.SearchViewModel
import app.search5.ViewMode
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Calls of the search view above the map that stand under other names in the activity and the
 * search view model.
 */

/** The content of the main map view, which the search sheet works with ([MainActivityMap.mapSource]). */
internal fun MainActivityMap.getMapSource(): MapContent = mapSource

/**
 * The user started dragging the results list: from now on the list drives the highlighted result
 * (ListScrollSync writes the first visible index back only in list mode), so the results state
 * switches its highlight source to the list.
 */
internal fun SearchViewModel.onResultsDragged(state: ResultsState) {
    if (state.highlightSource != ViewMode.LIST) {
        uiState.value = state.copy(highlightSource = ViewMode.LIST)
    }
}

/**
 * Colours the status bar of the activity holding the search view for the search state: while
 * the results sheet is fully expanded it reaches under the status bar, which then takes the sheet's [surfaceColor] with icons for the
 * theme ([isLightTheme]: dark icons). Otherwise the map lies under the status bar, which gets the
 * [scrimColor] with light icons so that they stay readable over any map.
 */
internal fun Activity.updateStatusBar(
    state: SearchResult,
    surfaceColor: Color,
    isLightTheme: Boolean,
    scrimColor: Color
) {
    val sheetExpanded = (state as? ResultsState)?.bottomSheetState == BottomSheetBehavior.STATE_EXPANDED
    @Suppress("DEPRECATION")
    window.statusBarColor = (if (sheetExpanded) surfaceColor else scrimColor).toArgb()
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
        sheetExpanded && isLightTheme
}
