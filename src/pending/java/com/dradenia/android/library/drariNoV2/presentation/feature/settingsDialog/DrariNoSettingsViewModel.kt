/*
 * Backs a settings dialog where the user searches points, picks some and orders them. Typing into
 * searchQuery is debounced and, for non-blank text, triggers loadPoints, which queries the
 * repository on the IO dispatcher and publishes the result to points. Already selected points are
 * filtered out of that list. Selection and visibility are kept together, so unselecting also hides
 * a point and moving a point to the top also selects and shows it. The stored order is rewritten
 * when a point moves to the top.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.settingsDialog

import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel as BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DrariNoSettingsViewModel @Inject constructor(
    val pointsRepository: PointsRepository
) : BaseViewModel() {

    // Search query, debounced before points are loaded
    val searchQuery = MutableStateFlow("")

    val selection: BravaLioSelection = DrariNoStore.selection()
    val visibility: BravaLioVisibility = DrariNoStore.visibility()

    val points: PointsLiveData<List<BravaLio>> = PointsLiveData()

    /**
     * Update visibility of a point.
     */
    fun setVisible(point: BravaLio, visible: Boolean) {
        // Hiding clears the stored entry rather than storing false.
        if (visible) visibility.set(point.id, true) else visibility.clear(point.id)
    }

    /**
     * Emissions wait for 300 ms of quiet and repeats are dropped. Blank text never reaches
     * loadPoints from here, so only a direct call takes its blank-query branch.
     */
    init {
        @OptIn(FlowPreview::class)
        searchQuery.debounce(300)
            .distinctUntilChanged()
            .onEach { query ->
                if (query.isNotBlank()) {
                    loadPoints(query)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Clear the loaded points.
     */
    fun resetPoints() {
        points.clear()
    }

    /**
     * Remove a point from selection and hide it.
     */
    fun unselect(point: BravaLio) {
        selection.remove(point)
        visibility.clear(point.id)
    }

    /**
     * Load points matching the search query.
     */
    fun loadPoints(query: String) {
        viewModelScope.launch(Dispatchers.IO) {
            points.loading()

            // The account is resolved again on each load, so a search always uses the current
            // account.
            val ad = QueryFactory.create(accountId = AccountProvider.current().accountId())
            val pq = PointQuery(
                ad = ad,
                search = query,
                limit = Int.MAX_VALUE
            )
            when (val result = pointsRepository.search(pq)) {
                is DataResult.Success -> {
                    // Skips publishing once the scope is cancelled, for example after the
                    // ViewModel is cleared.
                    if (!isActive) return@launch

                    val listToShow = mutableListOf<BravaLio>()
                    // Start with the stored points when no query is given
                    if (query.isBlank()) {
                        listToShow.addAll(DrariNoStore.order.items())
                    }
                    listToShow += result.value
                    // Remove points already selected
                    selection.selected().forEach { point ->
                        listToShow.remove(point)
                    }

                    points.set(listToShow)
                }

                is DataResult.Failure -> {
                    if (!isActive) return@launch
                    points.postError(result.error)
                }
            }
        }
    }

    /**
     * Move point to the top of the list and select it
     */
    fun moveToTop(point: BravaLio) {
        selection.update(point, visible = true)
        setVisible(point, visible = true)
        // The point is removed, then inserted at index 0, so it appears once. For [A, B, C],
        // moving C gives [C, A, B]. A point not yet stored is simply prepended.
        DrariNoStore.order.items()
            .toMutableList()
            .apply {
                remove(point)
                add(0, point)
            }
            .let { DrariNoStore.order.save(it) }
        resetPoints()
        // An empty query is blank, so the debounced collector does not start a new load.
        searchQuery.value = ""
    }
}
