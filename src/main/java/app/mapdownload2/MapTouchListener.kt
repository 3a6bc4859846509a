package app.mapdownload2

import app.geo2.MapEventListener
import app.map.action.MapContent
import app.screen.ScreenPoint
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point

/**
 * Taps on the map page of the map download area selection (MapDownloadSelectionHandler sets it on
 * the page's MapViewFragment with the view model's [mapContent]). The area is drawn with the
 * content's map selection, so taps go to that selection through the content's MapController, as
 * the main map's MapTapListener hands them over: a tap on an empty place adds a point (tap-to-add),
 * a tap on a point edits it or offers it as a selection point. Anything else on this page has no
 * detail screen, so other taps are ignored.
 *
 * From its callers: the constructor's two arguments at the handler's site, and MapController's
 * handleTap / handleTapOnPoint, the two hand-overs MapTapListener makes to the map selection.
 */
class MapTouchListener(
    private val mapContent: MapContent,
    private val activity: MapDownloadSelectionActivity,
) : MapEventListener {

    override fun onGeoDataChanged(point: ScreenPoint, data: GeoData?) {
        val controller = mapContent.getMapController()
        when (data) {
            null -> controller.handleTap(point.x, point.y)
            is Point -> controller.handleTapOnPoint(activity, data)
            else -> {}
        }
    }
}
