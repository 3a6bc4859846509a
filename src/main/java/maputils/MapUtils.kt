package maputils

import app.activity.ActivityUtils
import app.context.AppContextHolder
import app.geo.intent.WaypointActions
import app.geo2.MapResultCallback
import app.map.draw.GeoMarker
import app.map.sort.MapItemsPickerFragment
import app.screen.ScreenPoint
import com.dradenia.locus.maps.MapScreenView
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point

/**
 * What a map screen does with the items that a tap hit (the list that [MapScreenView]'s gesture
 * listener hands to `MapEventListener.onItemsSelected`): one item goes straight to the caller,
 * several are offered in the map items picker, and a chosen item or location is shown with its
 * label on the map screen.
 */
object MapUtils {

    /**
     * Hands the tapped item to [callback]: directly when the tap hit exactly one item, otherwise
     * through the map items picker ([MapItemsPickerFragment]), which lists [items] and hands the
     * clicked one to [callback] with [screenTap]. With nothing hit the picker hides the items that
     * the tap left selected and closes itself.
     *
     * @param items the hit items, each a [GeoMarker] (as `MapContent.findItems` gives them) or a
     * bare [GeoData]
     */
    @JvmStatic
    fun showSelectionMenu(screenTap: ScreenPoint, items: List<*>, callback: MapResultCallback) {
        val geoData = items.map { if (it is GeoMarker) it.geoData else it as GeoData }
        if (geoData.size == 1) {
            callback.onResult(screenTap, geoData[0])
            return
        }
        val activity = AppContextHolder.currentActivity ?: return
        val picker = MapItemsPickerFragment()
        picker.pendingItems = geoData
        picker.presenter = callback
        picker.itemsHolder = screenTap
        ActivityUtils.showDialog(activity, picker, "DIALOG_TAG_MAP_ITEMS_PICKER")
    }

    /**
     * Shows the label of [geoData] on [view]: at the point's own location for a point, otherwise
     * at the tapped place [screenPoint] (a track is labelled where it was tapped).
     */
    @JvmStatic
    fun selectItem(view: MapScreenView, screenPoint: ScreenPoint, geoData: GeoData) {
        val location = (geoData as? Point)?.location
            ?: view.getMapContent().getCooTransform().screenToLocation(screenPoint.x, screenPoint.y)
        view.onItemSelected(geoData, location)
    }

    /**
     * Shows a long-tapped [location] on [view] as the loading point that the main map opens for a
     * long tap (its address is looked up afterwards), with its label at the location.
     *
     * @param isMapCenter the long tap was on the map centre marker
     */
    @JvmStatic
    fun selectLocation(view: MapScreenView, location: Location, isMapCenter: Boolean) {
        val point = WaypointActions.INSTANCE.createLoadingPoint(location, isMapCenter)
        view.onItemSelected(point, location)
    }
}
