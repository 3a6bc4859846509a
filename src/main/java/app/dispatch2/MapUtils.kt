package app.dispatch2

import android.app.Activity
import android.content.res.Resources
import app.context.DisplayUtils
import app.crs.ProjStrings
import app.jobs.MapManager
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.map.action.createLocal
import app.map.action.createOnline
import app.map3.LocalMapLayer
import app.map3.MapLayer
import app.map3.OnlineMapLayer
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.settings.Prefs
import locus.api.objects.extra.Location
import map.geo.CalibrationPoint
import java.io.File
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.map.layers.OnlineManager
import app.online.OnlineMapStates
import onlinemaps.OnlineMaps
import app.toast.Toaster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weltatra.android.locus.R

/**
 * Helpers shared by the map sources and layers: the raster scale of tiles, the standard web grid
 * per zoom level and the conversion of tile positions to locations.
 */
object MapUtils {

    /** Half of the projected extent of the spherical mercator grid, in metres. */
    private const val MERCATOR_EXTENT = 20037508.343

    /** Size of one tile of the standard web grid, in pixels. */
    private const val WEB_TILE_SIZE = 256

    /**
     * Scale of raster tiles. With "scale by DPI" enabled it is the display density (1 on mdpi, 3
     * on xxhdpi), so one tile pixel covers as many screen pixels as one dp; otherwise tiles are
     * drawn 1:1 (1.0). Read once per run: changing the setting asks for a restart.
     */
    private val rasterScaleValue: Float by lazy {
        if (Prefs.mapRasterScaleByDpi.getCurrentValue() as Boolean) {
            displayDensity()
        } else {
            1.0f
        }
    }

    /** Standard web grid configs, one per zoom of [MapConfig.ZOOM_RANGE], built on first use. */
    private val webConfigs = HashMap<Int, MapConfig>()

    @JvmStatic
    fun getRasterScale(): Float = rasterScaleValue

    /**
     * Config of the standard web grid (spherical mercator, 256 px tiles) at [zoomLevel], a zoom
     * of [MapConfig.ZOOM_RANGE] (pixel zoom: tile zoom + 8). Used as the reference grid when the
     * zoom of a calibrated map is estimated.
     */
    @JvmStatic
    fun getMapConfig(zoomLevel: Int): MapConfig {
        val range = MapConfig.ZOOM_RANGE
        require(zoomLevel in range) { "Zoom level $zoomLevel out of range [$range]" }
        synchronized(webConfigs) {
            webConfigs[zoomLevel]?.let { return it }
            // The grid is 2^zoom pixels in both axes, e.g. zoom 10 gives 1024 px, tile zoom 2.
            val factor = 1L shl zoomLevel
            val cfg = MapConfig()
            cfg.name = (zoomLevel - 8).toString()
            cfg.zoomLevel = zoomLevel
            cfg.xMax = factor
            cfg.yMax = factor
            cfg.resolutionX = WEB_TILE_SIZE.toFloat()
            cfg.resolutionY = WEB_TILE_SIZE.toFloat()
            cfg.setProjection(ProjStrings.defaultProj())
            // Grid corners tied to the projected extent; grid y grows downward, projected y falls.
            cfg.calibrationPoints.add(CalibrationPoint(0.0, 0.0, -MERCATOR_EXTENT, MERCATOR_EXTENT))
            cfg.calibrationPoints.add(CalibrationPoint(factor.toDouble(), 0.0, MERCATOR_EXTENT, MERCATOR_EXTENT))
            cfg.calibrationPoints.add(CalibrationPoint(0.0, factor.toDouble(), -MERCATOR_EXTENT, -MERCATOR_EXTENT))
            cfg.calibrationPoints.add(CalibrationPoint(factor.toDouble(), factor.toDouble(), MERCATOR_EXTENT, -MERCATOR_EXTENT))
            cfg.confirmLoad2()
            webConfigs[zoomLevel] = cfg
            return cfg
        }
    }

    /**
     * Location of the top-left corner of tile [x], [y] of [config] (tile column and row counted
     * from the top-left of the map).
     */
    @JvmStatic
    fun tilePointToLocation(config: MapConfig, x: Int, y: Int): Location {
        return config.transform.toLocation(
            x.toDouble() * config.resolutionX,
            y.toDouble() * config.resolutionY
        )
    }

    /**
     * Location of the bottom-right corner of tile [x], [y] of [config], i.e. the top-left corner
     * of tile x + 1, y + 1.
     */
    @JvmStatic
    fun tileCornerToLocation(config: MapConfig, x: Int, y: Int): Location {
        return config.transform.toLocation(
            (x + 1).toDouble() * config.resolutionX,
            (y + 1).toDouble() * config.resolutionY
        )
    }

    /**
     * True when [path] (a file or a folder) lies in one of the map directories of [MapManager],
     * or is one of them.
     */
    @JvmStatic
    fun isMapFolderPath(path: String): Boolean {
        if (path.isEmpty()) {
            return false
        }
        val target = File(path).absolutePath
        return MapManager.getMapDirectories().any { dir ->
            val dirPath = dir.absolutePath
            target == dirPath || target.startsWith(dirPath.trimEnd('/') + "/")
        }
    }

    /**
     * Opens the map file at [path] in [mapContent]: the file is parsed by [MapManager] and its
     * layer is put to the base slot (listeners are told). With [MapLoadMode.SILENT_CENTER] the
     * camera then moves to the center of the map, and into the map's zoom levels when it is out of them. [listener] hears [ClickAction.VALID] when the map
     * is open; when the path holds no readable map it hears [ClickAction.INVALID_NOTIFY], or
     * [ClickAction.INVALID] for the silent modes. Returns true when the map is open.
     */
    @JvmStatic
    @JvmOverloads
    fun loadMapFile(
        mapContent: MapContent,
        path: String,
        mode: MapLoadMode,
        listener: ValidationListener? = null
    ): Boolean {
        val map = MapManager.parseMapPath(path)
        if (map == null) {
            listener?.onValidationChanged(
                if (mode == MapLoadMode.NORMAL) ClickAction.INVALID_NOTIFY else ClickAction.INVALID
            )
            return false
        }
        setMapNormal(mapContent, map)
        if (mode == MapLoadMode.SILENT_CENTER) {
            mapContent.cameraController.moveTo(map.getCenter())
            // a zoom out of the map's levels shows none of its tiles: the camera takes the nearest level
            val scales = map.zoomLevels.map { it.config.getEffectiveScale() }
            val scale = mapContent.cameraState.scale
            if (scales.isNotEmpty() && (scale < scales.min() || scale > scales.max())) {
                mapContent.cameraController.setScale(scale.coerceIn(scales.min(), scales.max()))
            }
        }
        listener?.onValidationChanged(ClickAction.VALID)
        return true
    }

    /**
     * [loadMapFile] in the form the Java callers use: a defaults mask where bit 2 marks [mode] as
     * not given ([MapLoadMode.NORMAL]) and bit 3 the listener (none).
     */
    @JvmStatic
    fun loadMapFileOrDefault(mapContent: MapContent, path: String, mode: MapLoadMode?, defaultsMask: Int): Boolean =
        loadMapFile(mapContent, path, if ((defaultsMask and 4) != 0 || mode == null) MapLoadMode.NORMAL else mode)

    /** Shows the parsed local [map] in the base slot of [mapContent] (listeners are told). */
    @JvmStatic
    fun setMapNormal(mapContent: MapContent, map: FileMap) {
        mapContent.setMapLayer2(MapContent.LAYER_BASE, mapContent.createLocal(map), true)
    }

    /**
     * Refreshes the maps after map files changed on disk: the list of known maps is scanned again
     * and the local map shown in the base slot of the shared map content is opened anew from its
     * file (a map whose file is gone stays as it is).
     */
    @JvmStatic
    fun resetMapState() {
        MapManager.reloadMaps()
        val content = LocusUtils.getMapContent()
        val layer = synchronized(MapContent.lock) { content.mapLayers.get(MapContent.LAYER_BASE) }
        val source = (layer as? LocalMapLayer)?.source ?: return
        val map = MapManager.parseMap2(source.file, false, true) ?: return
        setMapNormal(content, map)
    }

    /**
     * Name under which [layer] is remembered (the map overlay's last and recent overlays): "O"
     * followed by the provider id for an online layer, the map file's path for a local one, and
     * an empty name for none. [createMapLayer2] and the overlay manager read these names back.
     */
    @JvmStatic
    fun getMapName(layer: MapLayer?): String {
        return when (layer) {
            is OnlineMapLayer -> "O" + layer.provider.mapId
            is LocalMapLayer -> layer.source?.file?.absolutePath ?: ""
            else -> ""
        }
    }

    /**
     * A new layer of [mapContent] for the local map remembered under [name] (a path, see
     * [getMapName]), opened with [MapManager.parseMap2] ([initialize]: read its zoom levels);
     * null when the path holds no readable map. The layer is not put into any slot.
     */
    @JvmStatic
    fun createMapLayer2(name: String, mapContent: MapContent, initialize: Boolean): MapLayer? {
        if (name.isEmpty()) {
            return null
        }
        val map = MapManager.parseMap2(File(name), false, initialize) ?: return null
        return mapContent.createLocal(map)
    }

    /**
     * Gets the online map [mapId] ready to be shown and hands the outcome to [callback] on the
     * main thread: the map's definition is looked up (when [reloadDefinitions] is set, the online
     * map definitions are read again first, so that maps just added or bought are found), and the
     * result is an OK [ErrorInfo] with the layer, or an error when no such map exists or the
     * purchase item the map requires ([OnlineMapStates]) is not available. The callback enables
     * the layer or hands the error to [handleMapError]. Its answer comes while [activity], when it
     * has a lifecycle, is not destroyed.
     */
    @JvmStatic
    fun runWithMapCallback(
        activity: Activity?,
        mapId: Int,
        reloadDefinitions: Boolean,
        callback: (ErrorInfo, app.map.layers.OnlineMapLayer?) -> Any?,
    ) {
        val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)
        scope.launch(Dispatchers.Main) {
            val layer = withContext(Dispatchers.IO) {
                if (reloadDefinitions) {
                    OnlineManager.INSTANCE.initialize()
                }
                OnlineManager.INSTANCE.getMap(mapId)
            }
            callback(checkOnlineMap(mapId, layer), layer)
        }
    }

    /**
     * Tells the user why an online map can't be shown: for a map whose purchase item is not
     * available, that item's locked-feature notice over the current screen and a warning (as the
     * map overlay does); otherwise the [error] itself.
     */
    @JvmStatic
    fun handleMapError(error: ErrorInfo, layer: app.map.layers.OnlineMapLayer?) {
        showMapError(AppContextHolder.currentActivity, error, layer)
    }

    /** [handleMapError] with the locked-feature notice shown over [activity]. */
    private fun showMapError(activity: Activity?, error: ErrorInfo, layer: app.map.layers.OnlineMapLayer?) {
        val state = if (layer != null) OnlineMapStates.getState(layer) else null
        if (state != null && !state.isAvailable()) {
            state.handleAction2(activity, "online_map")
            Toaster.showWarning(R.string.premium_item_not_available)
            return
        }
        Toaster.showError(error)
    }

    /**
     * Shows the online map [layer] as the base map of [mapContent] ([createOnline]'s layer in
     * [MapContent.LAYER_BASE]; [notify] tells the content's listeners, such as the map controls)
     * and then tells [onDone] whether it was set. A map whose purchase item ([OnlineMapStates]) is
     * not available is not set: the user is told why ([handleMapError]) and [onDone] gets false.
     */
    @JvmStatic
    fun setMapEnabled(
        layer: app.map.layers.OnlineMapLayer,
        mapContent: MapContent,
        notify: Boolean,
        onDone: ((Boolean) -> Any?)?,
    ) {
        onDone?.invoke(enableMap(AppContextHolder.currentActivity, layer, mapContent, notify))
    }

    /**
     * [setMapEnabled] for callers that leave the screen or the map content to their defaults:
     * [activity] (the screen that shows why a map is refused) defaults to the current activity,
     * [mapContent] to the shared map content ([LocusUtils.getMapContent]). [defaults] is the mask
     * of the arguments the caller leaves to their defaults, as its Java callers hand it in (bit 0:
     * [activity], bit 2: [mapContent]); a null argument is left to its default as well. The map
     * is set with the content's listeners told. When it is refused and the content has no base map
     * at all (a caller that cleared the layers first), the default online map
     * ([OnlineMaps.DEFAULT_MAP_ID]) is set in its place, when that one is available, so that the
     * map does not stay empty. [onDone] learns whether the chosen map was set.
     */
    @JvmStatic
    fun setMapEnabledOrDefault(
        activity: Activity?,
        layer: app.map.layers.OnlineMapLayer,
        mapContent: MapContent?,
        onDone: ((Boolean) -> Any?)?,
        defaults: Int,
    ) {
        val host = (if (defaults and 1 != 0) null else activity) ?: AppContextHolder.currentActivity
        val content = (if (defaults and 4 != 0) null else mapContent) ?: LocusUtils.getMapContent()
        val enabled = enableMap(host, layer, content, true)
        if (!enabled) {
            val hasBase = synchronized(MapContent.lock) { content.mapLayers.get(MapContent.LAYER_BASE) != null }
            val fallback = if (hasBase) null else OnlineManager.INSTANCE.getMap(OnlineMaps.DEFAULT_MAP_ID)
            if (fallback != null && checkOnlineMap(fallback.mapId, fallback).isOk) {
                content.setMapLayer2(MapContent.LAYER_BASE, content.createOnline(fallback, false), true)
            }
        }
        onDone?.invoke(enabled)
    }

    /**
     * The online map [mapId] set as the base map of [mapContent] ([setMapEnabled]); a map that
     * isn't known is refused with [handleMapError] (map_cannot_be_selected). True when it was set.
     */
    @JvmStatic
    fun setMapEnabled(mapContent: MapContent, mapId: Int, notify: Boolean): Boolean {
        val layer = OnlineManager.INSTANCE.getMap(mapId)
        if (layer == null) {
            handleMapError(checkOnlineMap(mapId, null), null)
            return false
        }
        return enableMap(AppContextHolder.currentActivity, layer, mapContent, notify)
    }

    /**
     * Sets [layer] as the base map of [mapContent] unless its purchase item is not available; a
     * refused map is explained over [activity]. True when it was set.
     */
    private fun enableMap(
        activity: Activity?,
        layer: app.map.layers.OnlineMapLayer,
        mapContent: MapContent,
        notify: Boolean,
    ): Boolean {
        val error = checkOnlineMap(layer.mapId, layer)
        if (!error.isOk) {
            showMapError(activity, error, layer)
            return false
        }
        mapContent.setMapLayer2(MapContent.LAYER_BASE, mapContent.createOnline(layer, false), notify)
        return true
    }

    /**
     * Whether the online map [mapId] can be used: a map that isn't known, or whose purchase item
     * is not available, is explained to the user over [activity] ([handleMapError]'s notice) and
     * gives false. From its caller (MapDownloadAction, before it opens the download's area
     * selection for the map): the check only tells the user; the selection screen refuses a map
     * that it can't load.
     */
    @JvmStatic
    fun checkOnlineMapUsable(activity: Activity?, mapId: Int): Boolean {
        val layer = OnlineManager.INSTANCE.getMap(mapId)
        val error = checkOnlineMap(mapId, layer)
        if (!error.isOk) {
            showMapError(activity, error, layer)
            return false
        }
        return true
    }

    /** The outcome of [runWithMapCallback] for the looked-up [layer] of [mapId]. */
    private fun checkOnlineMap(mapId: Int, layer: app.map.layers.OnlineMapLayer?): ErrorInfo {
        if (layer == null) {
            return ErrorInfo(-1, "runWithMapCallback($mapId)").also {
                it.message = ResourceUtils.getStringRes(R.string.map_cannot_be_selected)
            }
        }
        if (!OnlineMapStates.getState(layer).isAvailable()) {
            return ErrorInfo(-1, "runWithMapCallback($mapId)").also {
                it.message = ResourceUtils.getStringRes(R.string.premium_item_not_available)
            }
        }
        return ErrorInfo.ok()
    }

    private fun displayDensity(): Float {
        // DisplayUtils holds the density once the display metrics are read; before that the
        // system resources give it.
        val density = DisplayUtils.density
        return if (density > 0f) density else Resources.getSystem().displayMetrics.density
    }
}
