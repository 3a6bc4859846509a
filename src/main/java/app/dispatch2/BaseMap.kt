/*
 * Describes one selectable map: its display names, coverage geometry, sort order and saved view
 * center, and turns tile coordinates into TileRequest objects whose listener is the map itself.
 * Subclasses supply the source type and loadTile2. loadRequest2 calls loadTile2 only when the
 * request's randomUuidString() check passes; otherwise it returns a tile holding the error bitmap.
 * The saved center lives in preferences under keys built from mapKey, so each map keeps its own
 * center.
 */
package app.dispatch2

import app.files2.FileUtils
import app.locus.background.PaidStorage
import app.map3.MapLayer
import app.maptiles.TileBitmaps
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.settings.Prefs
import geometry.GeometryConverter
import geometry.GeometryUtils
import geometry.LocationUtils
import locus.api.objects.extra.Location
import map.tile.TileContent
import map.tile.TileRequest
import org.locationtech.jts.geom.Geometry

abstract class BaseMap(
     val mapKey: String,
     val loadPolicy: LoadMode
) : Comparable<Any> {

     var title: String = ""
         set(value) {
             // An empty value is refused and logged, and the previous title is kept; any other
             // value is stored trimmed.
             if (value.isEmpty()) {
                 val category = LogCategory.f
                 if (category.b.a <= 5) {
                     (Logger.a ?: LoggerDefault).c(
                         Logger.a(category, null),
                         "title=$value, attempt to set invalid title",
                         null
                     )
                 }
                 return
             }
             field = value.trim()
         }
     open var description: String = ""
     var group: String = ""
     var subtitle: String = ""
         set(value) {
             // The stored value is what FileUtils.generateName2 returns for the input, so reading
             // subtitle may not give back the string that was assigned.
             field = FileUtils.generateName2(value)
         }
     var parentGroup: String = ""
     var coverage: Geometry? = null
         set(value) {
             // A geometry that fails validate3 is dropped without notice, and the earlier coverage
             // stays in place; the unions built in FileMap.finishLoading2 also pass through this
             // setter.
             if (!GeometryConverter.validate3(value).isValid) return
             field = value
         }

    open fun createRequest(layer: MapLayer, config: MapConfig, x: Int, y: Int, zoom: Int): TileRequest {
        // The request key joins mapKey, zoom, x and y with underscores: mapKey "123", zoom 5, x 10
        // and y 20 give "123_5_10_20".
        return TileRequest(layer, "${mapKey}_${zoom}_${x}_$y", config, x, y, zoom).apply {
            listener = this@BaseMap
        }
    }

    open val priority: Int = 0

    override fun compareTo(other: Any): Int {
        // other must be a BaseMap; any other object makes this cast throw ClassCastException.
        val otherMap = other as BaseMap
        // Maps without a group sort before grouped ones, and two ungrouped maps compare by
        // sortTitle, ignoring case.
        if (group.isEmpty()) {
            if (otherMap.group.isEmpty()) {
                return sortTitle().compareTo(otherMap.sortTitle(), ignoreCase = true)
            } else {
                return -1
            }
        } else if (otherMap.group.isEmpty()) {
            return 1
        }

        val groupCompare = group.compareTo(otherMap.group, ignoreCase = true)
        if (groupCompare != 0) {
            return groupCompare
        }

        // Within one group (names equal ignoring case) the same rule repeats on subtitle: no
        // subtitle first, then subtitle order, then sortTitle. For example, group "A" with no
        // subtitle comes before group "a" with subtitle "North".
        if (subtitle.isEmpty()) {
            if (otherMap.subtitle.isEmpty()) {
                return sortTitle().compareTo(otherMap.sortTitle(), ignoreCase = true)
            } else {
                return -1
            }
        } else if (otherMap.subtitle.isEmpty()) {
            return 1
        }

        val subCompare = subtitle.compareTo(otherMap.subtitle, ignoreCase = true)
        return if (subCompare != 0) subCompare else sortTitle().compareTo(otherMap.sortTitle(), ignoreCase = true)
    }

    open fun currentCoverage(): Geometry? = coverage

    abstract fun getSourceType(): Int

    /**
     * The map's icon as a drawable: the drawable resource that [getSourceType] returns (the map
     * theme list shows it for the map's own entry; every source type names a drawable).
     */
    fun getIconDrawable(): android.graphics.drawable.Drawable =
        requireNotNull(androidx.core.content.ContextCompat.getDrawable(app.context.AppContextHolder.app, getSourceType())) {
            "no drawable for the source type icon ${getSourceType()}"
        }

    fun getCenter(): Location {
        // x holds the longitude and y the latitude, as setCenter writes them; 0.0 is passed as the
        // default value for each key.
        val x = (PaidStorage.prim.getPref(0.0, getCenterXKey()) as Number).toDouble()
        val y = (PaidStorage.prim.getPref(0.0, getCenterYKey()) as Number).toDouble()

        if (GeometryUtils.isValidPosition(x, y, false)) {
            return Location(y, x)
        }

        // With no usable stored center, the centroid of the current coverage is used; with no
        // coverage, a default Location is returned.
        val bounds = currentCoverage()
        if (bounds != null) {
            return Location(bounds.getCentroid().getY(), bounds.getCentroid().getX())
        }

        return Location()
    }

    fun getCenterXKey(): String = "KEY_D_MAP_${mapKey}_MAP_CENTER_X"

    fun getCenterYKey(): String = "KEY_D_MAP_${mapKey}_MAP_CENTER_Y"

    open fun sortTitle(): String = title

    /**
     * ALWAYS_DIRECT always loads directly and LAZY_WHEN_SHADING does so only while map shading is
     * off. Any other mode, such as ALWAYS_LAZY, gives false.
     */
    open fun isLoadedDirectly(): Boolean = loadPolicy == LoadMode.ALWAYS_DIRECT ||
            (loadPolicy == LoadMode.LAZY_WHEN_SHADING && !Prefs.mapShading.isShadingEnabled)

    fun loadRequest2(request: TileRequest): TileContent {
        // When this check fails, the tile is not loaded. The request gets a tile keyed by its
        // hash, carrying the error bitmap and flagged valid.
        if (request.randomUuidString()) {
            return loadTile2(request)
        }

        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault).b(
                Logger.a(category, null),
                "loadRequest($request), tile not needed anymore (zooms does not match)",
                null
            )
        }
        return TileContent(request.hash).apply {
            image = TileBitmaps.errorTileBitmap
            isValid = true
        }
    }

    abstract fun loadTile2(request: TileRequest): TileContent

    open fun prepare(layer: app.map3.MapLayer) {}

    open fun reset() {}

    fun setCenter(location: Location) {
        // An invalid location resets both keys to 0.0 and does not keep the old center.
        if (LocationUtils.isValid(location)) {
            PaidStorage.prim.putPref(location.longitude, getCenterXKey())
            PaidStorage.prim.putPref(location.latitude, getCenterYKey())
        } else {
            PaidStorage.prim.putPref(0.0, getCenterXKey())
            PaidStorage.prim.putPref(0.0, getCenterYKey())
        }
    }
}
