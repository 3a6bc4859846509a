/*
 * Adapts a ServiceProvider2 source as an always-lazy map keyed by the hash of its serviceId and
 * sorted by serviceKey. Coverage is rebuilt only when the source's capabilities rectangle changes.
 * createEmptyTile returns a marker tile when zoomLevel is above a limit that applies only outside
 * the full version.
 */
package app.dispatch2

import app.graphics.BitmapHelper
import app.maps.MapFeatures
import app.maptiles.TileBitmaps
import app.provider.ServiceProvider2
import cache.CacheConfig
import geometry.GeometryConverter
import geometry.GeometryUtils
import map.tile.TileContent
import map.tile.TileRequest
import app.geo.GeoRect
import app.settings.AppSettings
import org.locationtech.jts.geom.Geometry

abstract class VirtualMap(
     @JvmField val source: ServiceProvider2,
) : BaseMap(source.serviceId.hashCode().toString(), LoadMode.ALWAYS_LAZY) {

    var cachedItem: GeoRect? = null
    var cachedCoverage: Geometry? = null
    var zoomLevel: Int = 0

    final override fun currentCoverage(): Geometry? {
        val item = source.createCapabilities()
        // A geometry that fails validate3 is cached as null, so the map has no coverage until the
        // rectangle changes.
        if (item != cachedItem) {
            cachedItem = item
            cachedCoverage = (if (item != null) GeometryUtils.toGeometry2(item) else null)
                ?.takeIf { GeometryConverter.validate3(it).isValid }
        }

        return cachedCoverage
    }

    final override fun sortTitle(): String = source.serviceKey

    val lazyPreview: Lazy<Any?>

    abstract fun listTiles(): List<*>

    init {
        lazyPreview = lazy(CacheConfig(15))
    }

    fun createEmptyTile(request: TileRequest): TileContent? {
        // With the 250 limit, zoomLevel 251 yields the marker tile; at 250 or below, null is
        // returned and no tile is made here.
        val limit = if (AppSettings.instance.isFullVersion()) Int.MAX_VALUE else 250

        if (zoomLevel > limit) {
            val pngBytes = BitmapHelper.getBitmapAsPngBytes(TileBitmaps.markerBitmap)
            val tile = TileContent(request.hash)
            MapFeatures.decodeMapImage2(tile, pngBytes, null)
            return tile
        }

        return null
    }
}
