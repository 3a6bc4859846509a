package app.core3

import app.geo.GeoRect
import app.map.action.MapContent
import com.dradenia.locus.maps.MapScreenView
import locus.api.objects.extra.Location

/** The map content ("map core") that this view shows; null while the fragment has no view yet. */
internal val MapScreenView?.mapCore: MapContent?
    get() = this?.mapContent

/**
 * Moves the camera so that [bounds] (lon/lat, as MapBuilder.computeBounds gives it) fits the view,
 * with [paddingPercent] percent of the box's size added on each side. Centring on the GPS position
 * stops. No content or no bounds: nothing moves.
 */
internal fun MapContent?.mapMoveToBb(bounds: GeoRect?, paddingPercent: Float) {
    if (this == null || bounds == null) {
        return
    }
    val padX = Math.abs(bounds.width()) * paddingPercent / 100.0
    val padY = bounds.height() * paddingPercent / 100.0
    val west = minOf(bounds.left, bounds.right) - padX
    val east = maxOf(bounds.left, bounds.right) + padX
    val south = minOf(bounds.top, bounds.bottom) - padY
    val north = maxOf(bounds.top, bounds.bottom) + padY
    cameraController.showLocations(arrayOf(Location(north, west), Location(south, east)), true)
}
