package app.elmevio

import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.maps.gui.MapComponents

/*
 * The map view's components holder under the name ElmeVioAction (id 0, run when the map is ready)
 * uses: `mapView.mapControls.setAttributionButton(…)` / `setScaleView(…)`.
 */

/**
 * The holder of the map view's components (attribution button, scale view). The map view exists
 * once the map is ready, which is when its callers run (MapViewFragment.runWhenMapReady).
 */
internal val MapScreenView?.mapControls: MapComponents
    get() = checkNotNull(this) { "map view not created yet" }.viewHolder

/*
 * The track editor's main layer: the edited track's map item, which the view model adds to the
 * screen's map content once the track is loaded (TrackEditViewModel.onTrackLoaded).
 */

/**
 * Reloads the edited track's map item from the track (its locations and waypoints), as the
 * view model does after an edit. The state handler redraws the map right after, so the item
 * does not repaint on its own. Nothing happens before the track is loaded.
 */
internal fun com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity.refreshMainLayer() {
    viewModel.path?.refresh(false)
}
