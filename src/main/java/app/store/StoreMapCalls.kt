package app.store

import androidx.lifecycle.viewModelScope
import app.coroutines2.CoroutineTaskRunner
import app.bottomsheet.BottomSheetBehaviorWrapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

/** The BottomSheetBehavior that the sheet's wrapper holds. */
internal val BottomSheetBehaviorWrapper.behavior: BottomSheetBehavior<*>
    get() = b as BottomSheetBehavior<*>

/**
 * Prepares the store map's item sheet: it starts hidden, and loadItem shows it once an item is
 * picked. Before the sheet is laid out the behavior only records the state and reports no event.
 */
internal fun StoreDetailItemView.setup() {
    hide()
}

/**
 * Shows the item sheet at its collapsed height when it is hidden. It stays hideable, so that
 * swiping it away clears the selection (onHide).
 */
internal fun StoreDetailItemView.show() {
    collapse(true)
}

/** Shows [content] in this map fragment instead of a copy of the main map (MapViewFragment.setMapContentCustom2). */
internal fun com.dradenia.locus.maps.MapViewFragment.setMapContentCustom(content: app.map.action.MapContent) {
    setMapContentCustom2(content)
}

/**
 * Loads the full detail of [item] from the store server (CoroutineTaskRunner task 18). The detail
 * is kept in labelsById and posted as a StoreItemWrapper, on which the store map shows it.
 */
internal fun StoreLabelsHolder.loadItemDetail(item: com.dradenia.locus.api.v2.server.data.StoreDataItem) {
    viewModelScope.launch(block = CoroutineTaskRunner(item, this, null, 18))
}

/**
 * Requests the store items of the visible map [area] with the holder's labels (CoroutineTaskRunner
 * task 19); the result or the error is published to the observers.
 */
internal fun StoreLabelsHolder.updateItems(area: org.locationtech.jts.geom.Geometry) {
    viewModelScope.launch(block = CoroutineTaskRunner(area, this, null, 19))
}

/**
 * The sheet's "details" button: opens the full detail screen of the shown item in the store
 * activity without clearing the map's selection (ActionDispatcher kind 19).
 */
internal fun StoreDetailItemView.openItemDetail() {
    app.core3.ActionDispatcher(this, 19).invoke(null)
}
