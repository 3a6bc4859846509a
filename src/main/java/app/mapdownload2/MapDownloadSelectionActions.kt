package app.mapdownload2

import app.draw2.GeometryType
import app.draw2.MapSelection
import app.listing.ListItemParams
import com.dradenia.android.library.atlas.domain.model.Country
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity
import com.dradenia.locus.maps.MapViewFragment
import locus.api.objects.extra.Location

/*
 * The area selection screen's actions that MapDownloadSelectionHandler calls on its activity.
 */

/**
 * The country list's "show on map" button: the map page opens to draw the area there, as the
 * option "an area drawn on the map" does (ShowOnMapListener, option 10), with the map fitted to
 * the listed countries' bounding boxes so they are in view. From its callers: the button stands
 * under the country list and hands it in whole; the list's header rows carry no country and add
 * nothing. The chosen way (the country list) stays selected, so back returns to the list.
 */
internal fun MapDownloadSelectionActivity.showMap(countries: List<ListItemParams>) {
    val selection = viewModel.mapView.mapSelection
    MapSelection.reset(selection)
    selection.setMode(GeometryType.AREA, 0)
    selection.settings.enabled = true
    viewModel.state.value = MapState
    val corners = countries.mapNotNull { it.payload as? Country }.flatMap { country ->
        listOf(
            Location(country.bbox.minLat, country.bbox.minLon),
            Location(country.bbox.maxLat, country.bbox.maxLon),
        )
    }
    if (corners.size >= 2) {
        viewModel.animateToLocations(corners)
    }
}

/**
 * Once the map page's map is ready: when the selection is still empty (an area or a path to be
 * drawn from scratch), the map centres on the user's location, where drawing usually starts. From
 * its callers: every way that brings a ready area (this screen's view, a country, a path, folder
 * points) has already queued a fit to it (MapDownloadViewModel.animateToLocations, which clears the
 * action queue), and centring then would move the area out of view, so a selection with points is
 * left as it is.
 */
internal fun MapDownloadSelectionActivity.actionMapCenterLoc(mapFragment: MapViewFragment) {
    if (viewModel.mapView.mapSelection.items.getActivePoints().isEmpty()) {
        mapFragment.getMapContent().cameraController.startCentering()
    }
}
