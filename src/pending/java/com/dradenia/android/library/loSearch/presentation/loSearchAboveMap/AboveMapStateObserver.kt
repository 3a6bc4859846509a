package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import androidx.compose.runtime.State
import app.searchpager.y_2
import app.search5.ResultsState
import app.search5.SearchResult

internal class AboveMapStateObserver(
    private val scrollTo: y_2,
    private val snackbarState: State<SearchResult>
) {

    /**
     * Reads the state once per call. Only a ResultsState that has finished loading scrolls; any
     * other state does nothing.
     */
    suspend fun observe() {
        // scroll to the first item once the results are no longer loading
        val data = snackbarState.value
        if (data is ResultsState && !data.isLoading) {
            scrollTo.f(0, Int.MIN_VALUE)
        }
    }
}
