package app.geocaching.mapitems

import app.actions.SummaryBinder
import app.map.action.MapContent
import app.overlay.ItemStore
import app.spatial.GeometryCounter
import com.dradenia.locus.basic.features.mapItems.MapItemsActivity
import com.dradenia.locus.maps.MapViewFragment

/*
 * Members that MapItemsDetailFragment calls under other names than the classes declare.
 */

/** The map's item store: [MapContent.setItemManager]. */
internal fun MapContent.setItemStore(store: ItemStore) {
    setItemManager(store)
}

/**
 * Runs [action] once the fragment's map view exists: the fragment's queue of actions delegated to
 * the map view ([MapViewFragment.queueAction]).
 */
internal fun MapViewFragment.setOnMapReadyAction(action: () -> Any?) {
    queueAction { action() }
}

/** The screen's view model ([MapItemsActivity.getViewModel]). */
internal val MapItemsActivity.viewModel: MapItemsViewModel
    get() = getViewModel()

/*
 * The counts of a data file's items (RenderUtils.collectSpatial) under the names the detail's
 * info table reads: ground overlays are the route-line overlays (an image placed by its four
 * corners), the others the screen icon overlays.
 */
internal val GeometryCounter.points: Int get() = pointCount
internal val GeometryCounter.tracks: Int get() = trackCount
internal val GeometryCounter.overlays: Int get() = routeLineCount
internal val GeometryCounter.others: Int get() = iconCount

/**
 * Enables or disables the overview's actions: while disabled, taps on the map preview and on the
 * image do nothing (the detail passes [MapItemsViewModel.actionsEnabled]).
 */
internal fun SummaryBinder.k(enabled: Boolean) {
    container.isEnabled = enabled
    imageView.isEnabled = enabled
}
