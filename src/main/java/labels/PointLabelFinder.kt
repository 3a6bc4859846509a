package labels

import app.geocache.GeocacheCode
import app.geocache.GeocacheStatusType
import app.geocache.WaypointUtils
import locus.api.objects.geoData.Point

/**
 * Finds the label a point is drawn with on the map: for a geocache, the "gc2:" code of its type,
 * state and flags that the icon loader turns back into the cache icon.
 */
object PointLabelFinder {

    /**
     * The geocache code of [point] from its geocaching data, or null for a point that is no
     * geocache. Own caches take the own state before found ones; a cache logged as not found
     * takes the not-found state.
     */
    @JvmStatic
    fun find(point: Point): GeocacheCode? {
        val data = point.H0 ?: return null
        return GeocacheCode(data.G0) { code ->
            code as GeocacheCode
            code.type = when {
                WaypointUtils.isCacheOwned(point) -> GeocacheStatusType.OWN
                WaypointUtils.isCacheFound(point) -> GeocacheStatusType.FOUND
                data.Z0 -> GeocacheStatusType.NOT_FOUND
                else -> GeocacheStatusType.BASIC
            }
            code.archived = data.d
            code.disabled = !data.c
            code.found = data.Y0
            Unit
        }
    }
}

/**
 * The text of this code as points store it in their icon parameter.
 */
fun GeocacheCode.text(): String = encode()
