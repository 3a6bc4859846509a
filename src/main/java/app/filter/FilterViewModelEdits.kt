package app.filter

import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import app.geocache6.FilterSavedEvent
import org.greenrobot.eventbus.EventBus

/*
 * The edits of the filter screen (SetFilterFragment) on the edited filter of [FilterViewModel]:
 * each replaces the filter state with a copy that differs in one field. Select all and deselect
 * all set the lists as the filter screen's first-commit actions do (SwitchInvoker 18 to 25).
 */

/** The filter being edited. */
fun FilterViewModel.editedFilter(): SearchFilter = filterState

/** Replaces the edited filter with [filter]. */
fun FilterViewModel.updateFilter(filter: SearchFilter) {
    filterState = filter
}

/** The edited filter is stored: the screen gets the default event, which closes it. */
fun FilterViewModel.onFilterSaved() {
    sendDefaultEvent()
}

/**
 * Stores the edited filter among the user's filters, as the screen's save action does
 * ([FilterAction] 1): it replaces the stored filter of its id (moving it to the end) or is added
 * as a new one, [FilterSavedEvent] tells of it, and the screen closes ([onFilterSaved]).
 */
fun FilterViewModel.onApplyClicked() {
    val filter = editedFilter()
    val filters = ArrayList(SearchFilters.filters.value)
    filters.removeAll { it.id == filter.id }
    filters.add(filter)
    SearchFilters.saveFilters(filters)
    EventBus.getDefault().post(FilterSavedEvent(filter))
    onFilterSaved()
}

fun FilterViewModel.onNameChanged(name: String) {
    updateFilter(filterState.copy(filterName = name))
}

/** [item] is added to [list] when missing, else removed from it. */
private fun <T> toggled(list: List<T>, item: T): List<T> =
    if (item in list) list - item else list + item

/** The ratings 1 to 5 in half steps. */
private fun allRatings(): List<Float> = SearchFilter.possibleDiffTerrValues.toList()

fun FilterViewModel.onTypeChanged(type: GcaType) {
    updateFilter(filterState.copy(types = toggled(filterState.types, type)))
}

fun FilterViewModel.onTypeSelectAll() {
    updateFilter(filterState.copy(types = SearchFilter.possibleCacheTypesUi.toList()))
}

fun FilterViewModel.onTypeDeselectAll() {
    updateFilter(filterState.copy(types = emptyList()))
}

fun FilterViewModel.onDifficultyChanged(value: Float) {
    updateFilter(filterState.copy(difficulty = toggled(filterState.difficulty, value)))
}

fun FilterViewModel.onDifficultySelectAll() {
    updateFilter(filterState.copy(difficulty = allRatings()))
}

fun FilterViewModel.onDifficultyDeselectAll() {
    updateFilter(filterState.copy(difficulty = emptyList()))
}

fun FilterViewModel.onTerrainChanged(value: Float) {
    updateFilter(filterState.copy(terrain = toggled(filterState.terrain, value)))
}

fun FilterViewModel.onTerrainSelectAll() {
    updateFilter(filterState.copy(terrain = allRatings()))
}

fun FilterViewModel.onTerrainDeselectAll() {
    updateFilter(filterState.copy(terrain = emptyList()))
}

fun FilterViewModel.onSizeChanged(size: GcaSize) {
    updateFilter(filterState.copy(sizes = toggled(filterState.sizes, size)))
}

/** Every size, in declaration order. */
fun FilterViewModel.onSizeSelectAll() {
    updateFilter(filterState.copy(sizes = GcaSize.entries.toList()))
}

fun FilterViewModel.onSizeDeselectAll() {
    updateFilter(filterState.copy(sizes = emptyList()))
}
