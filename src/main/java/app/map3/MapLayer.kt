package app.map3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PorterDuff

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LogPriority
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert

import app.map.action.MapContent
import app.map.action.MapItemAction2

import collections.PriorityList

import s1.TileStore

import app.map.style.PaintMode

import app.map.camera.CameraProjector
import app.map.camera.CameraState
import camera.CooTransform
import app.map.camera.ZoomValue

import scale.ScaleLimits

import map.tile.TileContent as ImageContent
import map.tile.TileGeometry
import map.tile.TileRequest

import app.maptiles.TileBitmaps
import app.maptiles.layer
import app.maptiles.layerScale
import app.maptiles.layerZoom
import app.maptiles.setImage2
import app.maptiles.taskId
import app.maptiles.TileManager

import projection.ProjFactory
import app.locus.ui.ProjTransformer

import map.geo.ResolutionCache

import app.locus.ui.CrsTransforms
import app.crs.ProjStrings

import org.locationtech.jts.geom.Geometry
import bbox.BoundingBoxOps

import bboxutils.BoundingBoxBuffer

import geometry.GeometryUtils

import mapconfig.ConfigSelector

import app.logging.LogCategories

import app.map.style.PaintCache
import app.map.style.Paints
import app.map3.OnlineMapLayer as TileMapLayer

import app.connectivity.StringUtils

import java.util.ArrayList

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

import locus.api.objects.extra.Location

abstract class MapLayer(@JvmField val mapView: MapContent) {

    /**
     * View port state (sizes and position).
     */
    @JvmField protected val viewport = CameraState()

    /**
     * Projector mapping viewport into map coordinates and vice-versa.
     */
    private lateinit var drawMapContentTransform: CameraProjector

    /**
     * Opacity (higher than 0) of layer.
     */
    @JvmField
    var opacity = 0f

    /**
     * Matrix used to transform tile into poly lines
     */
    val polyMatrix = Matrix()

    /**
     * Map scale. For values > 1 map is upscaling, for < 1 map is downscaling.
     * Calculation: global scale divided by scale of the current map config.
     */
    var mapScale = 1.0

    /**
     * Current global scale, which is a zoom shown by content view.
     */
    var globalScale = 1.0
        protected set

    /**
     * Bounding boxes and corner locations of currently drawn view.
     */
    lateinit var drawMapCurrentBBoxGeo: Array<Location>
    lateinit var drawMapCurrentBboxStable: Geometry
        private set
    lateinit var drawMapCurrentBboxDynamic: Geometry
        protected set

    /**
     * Handling map data sources (data state).
     */
    @JvmField protected var mapConfig: MapConfig? = null
    var zoomLevel = -1

    /**
     * Stores the result of the last drawMap2, true when any tile was valid but empty.
     */
    private var hasEmptyTiles = false

    var isMapBusy = false
        private set

    /**
     * Busy state of map used during last config update.
     */
    private var rendering = false

    /**
     * Object used to synchronization.
     */
    private val lock = Any()

    /**
     * Holds the projection transformer from the last generateRequests2 call, reused while the
     * projection label matches.
     */
    private var cachedTileSet: ProjTransformer? = null

    /**
     * Gets information about if this layer is enabled or not. If is disabled, layer is not
     * visible at all to users.
     */
    val enabled = true

    /**
     * [enabled] under the name the tile cache reads.
     */
    val isEnabled: Boolean
        get() = enabled

    /**
     * Current zoom level of the layer ([zoomLevel]), compared by the tile cache with a tile's zoom.
     */
    val zoom: Int
        get() = zoomLevel

    /**
     * Gets information about visibility of this layer.
     */
    var visible = true

    /**
     * Flag informing about destroy state.
     */
    var destroyed = false

    /**
     * Minimal zoom level for which this layer can be shown.
     */
    var minZoom = Int.MIN_VALUE

    /**
     * Maximal zoom level for which this layer can be shown.
     */
    var maxZoom = Int.MAX_VALUE

    /**
     * Minimal viewable scale.
     */
    var minScale = ScaleLimits.minScale() / 2.0

    /**
     * Maximal viewable scale.
     */
    var maxScale = CameraState.MAX_SCALE_RATIO

    /**
     * Current zoom level of layer if are already drawn tiles. Otherwise is '-1'.
     */
    var drawnZoom = -1

    /**
     * Sorted list of tiles prepared for current draw.
     */
    private val tileCache = PriorityList<TileRequest>(20)

    /**
     * Store of tiles from previous draw, keyed by tile key.
     */
    private val tileStore = TileStore<TileRequest>(null)

    /**
     * Tiles that still wait for their content.
     */
    private val pendingTiles = ArrayList<TileRequest>()

    /**
     * Tiles of previous zoom level used as fallback content.
     */
    private val oldTiles = ArrayList<TileRequest>()

    /**
     * Renderer used for drawing of tiles.
     */
    val overlayRenderer = PaintCache(PaintMode.MAP, mapView)

    /**
     * Lazily created tile manager used for processing tiles.
     */
    private val lazyTileManager = lazy {
        TileManager(this)
    }

    /**
     * Last drawn opacity.
     */
    private var lastOpacity = 1.0f

    /**
     * Information if this layer is the current (main) one of the map view.
     */
    val isCurrentLayer: Boolean
        get() = mapView.getActiveLayer() == this

    /**
     * Mark this layer that it's tiles are out of date and should be re-downloaded.
     *
     * @param onlyBlank if only tiles with 'blank' and 'loading' content should be rewritten.
     */
    fun markTilesStale(onlyBlank: Boolean) {
        // While the controller's b flag is set, nothing is marked and no refresh is requested.
        if (mapView.cameraController.busy) {
            return
        }

        // Tiles are marked under the lock because drawMap2 rebuilds tileCache under the same lock.
        synchronized(lock) {
            for (mapTile in tileCache.extra) {
                when (onlyBlank) {
                    true -> {
                        // set needReload only if tile is blank
                        if (mapTile.tileContent.isValidBlank()) {
                            mapTile.tileContent.needsReload = true
                        }
                    }
                    else -> {
                        // not only blank
                        mapTile.tileContent.needsReload = true
                    }
                }
            }
            mapView.refreshMap()
        }
    }

    /**
     * Method called to recycle specific tile. Call this always if tile is no more used by renderer.
     *
     * @param mapTile tile to recycle
     */
    private fun recycleTile(mapTile: TileRequest) {
        mapTile.tileContent.let { ic ->
            // check if tile shows one of fallback bitmaps
            val image = ic.image
            if (image == TileBitmaps.errorTileBitmap
                || image == TileBitmaps.connectionErrorBitmap
                || image == TileBitmaps.serverErrorBitmap
                || image == TileBitmaps.connectionTimeoutBitmap
            ) {
                val tileManager = getTileManager()
                // The destroyed check keeps the placeholder from being returned twice when a tile
                // is recycled again.
                if (!mapTile.destroyed) {
                    tileManager.returnTilePlaceholder(mapTile.taskId, false)
                }
            }
        }

        // mark tile as destroyed
        mapTile.destroyed = true
        // A taskId of 0 together with destroyed tells later code not to reuse this tile.
        // prepareRequests drops destroyed tiles found in the store.
        mapTile.taskId = 0
    }

    /**
     * Set MapConfig to map layer (called on config source change or tile region load).
     * This method performs interface refresh because of changes.
     */
    private fun setMapConfig(config: MapConfig?) {
        this.mapConfig = config
        // On a null config, mapScale and zoomLevel keep their previous values and no camera limits
        // are touched.
        if (config == null) {
            if (LogCategory.CORE.minPriority.level <= 3) {
                (Logger.logger ?: LoggerDefault).logDebug(
                    Logger.getTag(LogCategory.CORE, null),
                    "mapConfig(), invalid (null) config",
                    null
                )
            }
            return
        }

        // update variables
        this.mapScale = globalScale / (config.getMapScale() / config.scale)
        this.zoomLevel = config.zoomLevel
        onConfigChanged()

        // post camera refresh to UI thread
        mapView.also {
            // The refresh task is posted before the current-layer and destroyed checks, so every
            // layer posts it.
            it.postTask(MapItemAction2(this))

            // check if correct config
            if (it.getActiveLayer() != this) {
                return
            }

            // check destroyed
            if (destroyed) {
                return
            }

            // sync zoom controller
            val zoomController = it.cameraController

            // sync min / max scaler
            val lowerLayer = it.mapLayers[1] as MapLayer?

            // sync current state
            var lowMax = ZoomValue(
                filterMapConfigs(false).firstOrNull()?.getEffectiveScale() ?: ScaleLimits.minScale(),
                -1
            )
            val upMax = filterMapConfigs(false).lastOrNull()?.getEffectiveScale() ?: Double.POSITIVE_INFINITY
            ZoomValue(upMax, -1)
            if (lowerLayer != null) {
                lowMax = ZoomValue(
                    lowerLayer.filterMapConfigs(false).firstOrNull()?.getEffectiveScale()
                        ?: ScaleLimits.minScale(),
                    -1
                )
            }

            // limit scales of camera
            val minLimit = ScaleLimits.minScale() * lowMax.cameraScale
            val maxLimit = upMax * CameraState.MAX_SCALE_RATIO
            val cameraState = (zoomController.content as MapContent).cameraState
            // Camera limits are clamped into the camera's absolute range. A camera scale outside
            // the new limits is then moved back to the nearest limit.
            cameraState.minScale =
                if (minLimit < cameraState.minScaleLimit) cameraState.minScaleLimit else minLimit
            cameraState.maxScale =
                if (maxLimit > cameraState.maxScaleLimit) cameraState.maxScaleLimit else maxLimit
            val currentScale = cameraState.scale
            if (currentScale < minLimit) {
                zoomController.setScale(minLimit)
            } else if (currentScale > maxLimit) {
                zoomController.setScale(maxLimit)
            }
            it.updateViewState()

            // check if correct map projection is selected
            if (it.initialized) {
                val current = mapConfig
                // The coordinate transform is rebuilt only when the projection label differs, and
                // only after the map view is initialized.
                if (current != null
                    && current.projection != it.getCooTransform().projection.sourceLabel
                ) {
                    // set new projection, map redraw will be done inside
                    it.initCooTransform(
                        current.projection,
                        current.mapViewPort
                    )
                }
            } else if (mapConfig != null) {
                // a content not initialized yet is initialized by the first config of the layer
                // its camera follows
                it.initCooTransform(mapConfig!!.projection, mapConfig!!.mapViewPort)
            }
        }
    }

    /**
     * Sets paint color of this render (internal paint).
     *
     * @param alpha[0-255] of rendering
     * @param mode for color mixing
     */
    fun setOverlayColor(alpha: Int, mode: PorterDuff.Mode?, resetPaint: Boolean) {
        overlayRenderer.setAlphaAndMode(alpha, mode, resetPaint, false)
        mapView.repaintView()
    }

    /**
     * Update map using config or directly by parameters.
     *
     * @param force force update state even when nothing is changed
     */
    protected fun updateMapConfig(force: Boolean) {
        if (destroyed) {
            return  // cannot be working when destroyed
        }

        val opacityF = getOpacity()
        val viewport = viewport
        // Without force, nothing happens while scale, busy state and opacity are unchanged and a
        // config is set.
        if (!force) {
            // ... force flag is not set so check for basic reload state
            if (globalScale == viewport.scale
                && rendering == isMapBusy
                && lastOpacity == opacityF
                && mapConfig != null
            ) {
                return
            }
        }

        // save current opacity & global scale
        globalScale = viewport.scale
        lastOpacity = opacityF

        // init new state
        if (isMapBusy) {
            rendering = true
            setMapConfig(mapConfig)
        } else {
            rendering = false

            // select best map config
            val configs = filterMapConfigs(true)
            // While zooming, the target scale picks the config, so tiles match where the zoom
            // ends.
            val nextConfig =
                if (configs.isEmpty()) null
                else ConfigSelector.closestConfig(
                    if (viewport.isZooming) viewport.targetScale else viewport.scale, configs
                ).first

            setMapConfig(nextConfig)
        }
    }

    /** Method called after mapConfig is changed. */
    protected open fun onConfigChanged() {}

    /**
     * Reset all stored objects on map layer, including state of references,
     * caches of tiles and all downloading tasks.
     */
    open fun reset() {
        synchronized(lock) {
            globalScale = 1.0
            // globalScale returns to 1.0, so the next non-forced updateMapConfig runs unless the
            // viewport scale is exactly 1.0.
            tileCache.priorities.size = 0
            tileCache.extra.clear()
            tileStore.clear()
            pendingTiles.clear()
            // Tasks are cancelled under the layer lock, so no draw can hand tiles to the manager
            // in between.
            getTileManager().cancelAllTasks(true)
        }
    }

    /**
     * Notify layer that is going to be destroyed. Nothing is required, but override is
     * possible for extra cleaning.
     */
    open fun destroy() {
        // set state
        destroyed = true

        // reset internal counters
        reset()

        // release tile manager
        val tileManager = getTileManager()
        // The callback is cleared under the manager's own lock, so the manager does not call back
        // into this layer from then on.
        synchronized(tileManager.lock) {
            tileManager.callback = null
        }
        tileManager.cancelAllTasks(true)
    }

    /**
     * Main layer draw of map view.
     *
     * @param canvas canvas to draw to
     */
    fun drawMap2(canvas: Canvas, polyMatrix: Matrix) {
        // check state
        if (!enabled || destroyed) {
            if (LogCategory.CORE.minPriority.level <= 5) {
                (Logger.logger ?: LoggerDefault).logWarning(
                    Logger.getTag(LogCategory.CORE, null),
                    "drawMap($canvas), map in invalid state, " +
                            "draw: $enabled, " +
                            "destroyed: $destroyed",
                    null
                )
            }
            return
        }

        // to layers with 0 opacity nothing to display
        if (overlayRenderer.alpha == 0) {
            if (LogCategory.CORE.minPriority.level <= 3) {
                (Logger.logger ?: LoggerDefault).logDebug(
                    Logger.getTag(LogCategory.CORE, null),
                    "drawMap($canvas, $polyMatrix), overlay with 'no' opacity",
                    null
                )
            }
            return
        }

        getLayerName()

        val tStarted = System.currentTimeMillis()

        // define tiles
        val tilesValid = ArrayList<TileRequest>()
        val tilesInvalid = ArrayList<TileRequest>()
        var hasEmpty = false
        var recall = true
        var animateOnTop = false

        synchronized(lock) {

            // init content
            mapView.cameraState.copyTo(viewport)
            val cooTrans = mapView.getCooTransform()
            drawMapContentTransform = CameraProjector(viewport, cooTrans.projection, cooTrans.transform)

            // get view port coordinates in map items
            drawMapCurrentBboxStable = mapView.positionProvider.currentBboxStable()
            drawMapCurrentBboxDynamic = drawMapCurrentBboxStable.copy()
            drawMapCurrentBBoxGeo = mapView.positionProvider.currentBBoxGeo()
            // The busy state is sampled once per draw. generateRequests2 and prepareRequests read
            // this copy, not the live controller flag.
            isMapBusy = mapView.cameraController.busy

            // This may switch mapConfig and zoomLevel. It runs under the lock after the viewport
            // copy, so config selection sees the same camera state as the tile generation below.
            updateMapConfig(false)

            // draw background
            drawBackground(canvas)

            // collect tiles of previous zoom (if supported)
            collectOldTiles()

            // check current map data source
            if (mapConfig == null) {
                if (LogCategory.CORE.minPriority.level <= 5) {
                    (Logger.logger ?: LoggerDefault).logWarning(
                        Logger.getTag(LogCategory.CORE, null),
                        "drawMap($canvas), map not ready",
                        null
                    )
                }
                // This return leaves the whole draw from inside the synchronized block. The store,
                // the tile manager and all tile drawing are skipped, and drawnZoom keeps its old
                // value.
                return
            }
            drawnZoom = zoomLevel

            // first, clear cache of properties
            tileCache.priorities.size = 0
            // tileCache is cleared only after old tiles were collected. loadTiles then fills it
            // afresh through prepareRequests.
            tileCache.extra.clear()

            // load tiles into map
            loadTiles()

            // draw old tiles as fallback content
            drawOldTileOverdraws()

            // recycle all tiles left in store from previous draw
            val storeSize = tileStore.size()
            // prepareRequests removed every reused tile from tileStore. Whatever remains was not
            // requested this time and is recycled here, so its placeholder is returned once.
            for (i in 0 until storeSize) {
                recycleTile(tileStore.valueAt(i))
            }
            tileStore.clear()

            // pass all loaded tiles to tile manager
            getTileManager().addNewTiles(tileCache.extra)
            getTileManager().executeTaskCycle(tileCache.extra)
            pendingTiles.clear()

            // Every tile of this draw goes back into tileStore, keyed by its packed key, so the
            // next draw can reuse it instead of creating a new request.
            for (tile in tileCache.extra) {
                // check if tile still waits for content
                if (tile.tileContent.isValidBlank()
                    || tile.tileContent.image == TileBitmaps.unavailableBitmap
                ) {
                    pendingTiles.add(tile)
                }

                // keep tile in store for next draw
                tileStore.put(tile, tile.key)

                // add tile to corresponding list
                if (!TileBitmaps.isPlaceholder(tile.tileContent.image)) {
                    tilesValid.add(tile)
                } else {
                    tilesInvalid.add(tile)
                }

                // check if empty tiles are needed
                if (tile.tileContent.isValidButEmpty()) {
                    hasEmpty = true
                }
            }
        }

        // draw "blank" tiles under all others
        overlayRenderer.loaded = isCurrentLayer
        overlayRenderer.visible = false
        // Placeholder tiles are drawn twice, first with the loaded flag of the current layer and
        // no projection flag, then with the flags swapped. Both passes happen before any valid
        // tile, so valid tiles end up on top.
        for (tile in tilesInvalid) {
            TileBitmaps.drawTile2(canvas, polyMatrix, tile, overlayRenderer)
        }

        // draw "blank" tiles again with flags of current layer
        val isCurrent = isCurrentLayer
        overlayRenderer.loaded = false
        overlayRenderer.visible = isCurrent
        for (tile in tilesInvalid) {
            TileBitmaps.drawTile2(canvas, polyMatrix, tile, overlayRenderer)
        }

        // draw valid tiles in reversed order
        for (i in tilesValid.indices.reversed()) {
            // Valid tiles are drawn from the end of the list to the start.
            val mapTile = tilesValid[i]
            TileBitmaps.drawTile2(canvas, polyMatrix, mapTile, overlayRenderer)
            if (mapTile.tileContent.alpha < 255) {
                animateOnTop = true
            }
        }

        // force refresh view if ANY tile has not max alpha (this will create animation)
        if (animateOnTop) {
            val mapContent = mapView
            // Removing the callback first keeps at most one repaint queued. Tiles still fading in
            // then trigger a redraw every 50 ms until all reach alpha 255.
            mapContent.mainHandler.removeCallbacks(mapContent.repaintLayers)
            mapContent.mainHandler.postDelayed(mapContent.repaintLayers, 50L)
        }

        // check if recall should be performed
        val size = tileCache.extra.size
        if (size != 0) {
            var ratio = 0.1f
            // The ratio is 0.1 unless getZoomLevel() is at least 23. From there it grows by 0.1
            // per level: 23 gives 0.2, 25 gives 0.4, and from 29 it is capped at 0.75.
            if (mapView.getCameraZoom() - 8 >= 15) {
                ratio = 0.1f + (mapView.getCameraZoom() - 22) * 0.1f
                if (ratio > 0.75f) {
                    ratio = 0.75f
                }
            }
            // recall becomes false only when at most size * ratio tiles still wait for content and
            // no tile is valid but empty. Example: 20 tiles at ratio 0.1 allow up to 2 pending
            // tiles.
            if (!(pendingTiles.size.toFloat() > size * ratio) && !hasEmpty) {
                recall = false
            }
        }
        hasEmptyTiles = hasEmpty

        // verbose
        if (LogCategories.mapTiles.minPriority.level <= 3) {
            val countValid = tileCache.extra.count { it.tileContent.isValid }
            (Logger.logger ?: LoggerDefault).logDebug(
                Logger.getTag(LogCategories.mapTiles, null),
                "drawMap(), size: ${viewport.mapWidth}x${viewport.mapHeight}, " +
                        "ieSize: $size, valid: $countValid, needToBeLoaded: ${pendingTiles.size}, " +
                        "hasEmptyTiles: $hasEmpty, " +
                        "layer: $this",
                null
            )
        }

        // draw all tiles
        drawTiles(canvas, tilesValid, recall)

        // check if rendering time was too long
        val tEnd = System.currentTimeMillis()
        var tRend = tEnd - tStarted
        if (tEnd < tStarted) {
            tRend += System.currentTimeMillis() - tStarted
        }
        val tRendFinal = if (tEnd < tStarted) tRend + (System.currentTimeMillis() - tStarted) else tRend
        // Draws taking longer than 16 ms are logged at debug level.
        if (tRendFinal > 16L) {
            if (LogCategory.CORE.minPriority.level <= 3) {
                (Logger.logger ?: LoggerDefault).logDebug(
                    Logger.getTag(LogCategory.CORE, null),
                    "drawMap(), rendering SLOW, duration: $tRendFinal",
                    null
                )
            }
        }
    }

    /**
     * Collect old tiles from tile cache into temporary list, if such functionality is set.
     */
    private fun collectOldTiles() {
        // first, reset
        val oldTiles = this.oldTiles
        for (tileRequest in oldTiles) {
            recycleTile(tileRequest)
        }
        oldTiles.clear()

        // copy all old tiles and check if can display them
        if (PrefsExpert.reuseOldTiles.get()
            // check if map update is somehow needed
            && zoomLevel != drawnZoom
        ) {
            // collect all "visible" tiles into list
            val size = tileCache.extra.size
            for (i in 0 until size) {
                val tile = tileCache.extra[i]
                val image = tile.tileContent.getDisplayImage(false)
                if (image != null) {
                    // add tile if it is not a placeholder
                    if (!TileBitmaps.isPlaceholder(image)) {
                        oldTiles.add(tile)
                    }
                }
            }
        }
    }

    /**
     * This method adds all drawn old bitmaps into all temporary bitmaps used as fallback
     * content.
     */
    fun drawOldTileOverdraws() {
        // check if some old tiles exists
        if (oldTiles.isEmpty()
            || tileCache.extra.size == 0
        ) {
            return
        }

        // loop through all old tiles, filter tiles and prepare array
        val tileConfigs = ArrayList<TileRequest>()
        for (i in oldTiles.indices.reversed()) {
            // get tile
            val oldTile = oldTiles.removeAt(i)

            // check intersection
            if (GeometryUtils.intersects(
                    oldTile.tileGeometry?.shape,
                    drawMapCurrentBboxStable
                )
            ) {
                tileConfigs.add(oldTile)
            } else {
                // mark tile as destroyed
                oldTile.destroyed = true
                oldTile.taskId = 0
            }
        }

        // get empty tile bitmap
        val firstTile = tileCache.extra[0]
        val bmpBlank = TileBitmaps.getEmptyTile(
            firstTile.tileWidth,
            firstTile.tileHeight,
            getTileOffset()
        )

        // loop through all tiles
        for (i in tileConfigs.indices.reversed()) {

            // get old tile
            val oldTile = tileConfigs.removeAt(i)

            // get old tile bitmap to display
            val oldTileBmp =
                oldTile.tileContent.getDisplayImage(false)
            if (oldTileBmp == null) {
                if (LogCategory.CORE.minPriority.level <= 5) {
                    (Logger.logger ?: LoggerDefault).logWarning(
                        Logger.getTag(LogCategory.CORE, "MapLayer"),
                        "  visible invalid IR??",
                        null
                    )
                }
                val tileManager = getTileManager()
                // The placeholder is returned only for a tile not yet destroyed, so it goes back
                // at most once.
                if (!oldTile.destroyed) {
                    tileManager.returnTilePlaceholder(oldTile.taskId, false)
                }
                continue
            }

            // loop through all other tiles into which can draw
            for (target in tileCache.extra) {
                // check intersection between tiles
                if (!GeometryUtils.intersects(
                        target.tileGeometry?.shape,
                        oldTile.tileGeometry?.shape
                    )
                ) {
                    continue
                }
                val sGeo = oldTile.tileGeometry ?: continue

                // create tile coordinates
                val tTrans = target.config?.transform
                val tGeo = target.tileGeometry
                var sCoords: FloatArray? = null
                if (tTrans != null
                    && tGeo != null
                ) {
                    // transform target points to image
                    val camCoo = tGeo.yCoords
                    val tmpCoords = doubleArrayOf(camCoo[0], camCoo[1])
                    val tmpCoordsC = tTrans.transform.transformPoints(tmpCoords, null)

                    val sCoordsC = tTrans.transform.transformPoints(sGeo.yCoords, null)

                    // calculate
                    sCoords = FloatArray(sGeo.yCoords.size)
                    for (idx in 0 until sGeo.yCoords.size / 2) {
                        // Old-tile corners are taken relative to the target's first corner and
                        // divided by the old tile's scale. Example: an x of 612 against an origin
                        // of 100 at scale 2 gives 256.
                        sCoords[2 * idx] = (sCoordsC[2 * idx] - tmpCoordsC[0]).toFloat() / sGeo.scale
                        sCoords[2 * idx + 1] = (sCoordsC[2 * idx + 1] - tmpCoordsC[1]).toFloat() / sGeo.scale
                    }
                } else {
                    if (LogCategory.CORE.minPriority.level <= 5) {
                        (Logger.logger ?: LoggerDefault).logWarning(
                            Logger.getTag(LogCategory.CORE, null),
                            "prepareOldTileOverdraw($target), " +
                                    "invalid parameters, $tTrans, $tGeo",
                            null
                        )
                    }
                }

                // create poly transformation
                if (sCoords != null) {
                    // get access to tile bitmap
                    val tmpBmp = target.tileContent.backupImage
                    val canvasS: Canvas
                    // The backup image is created once per target and reused on later overdraws.
                    // Only the current layer fills a new one with the blank tile first; other
                    // layers start transparent.
                    if (tmpBmp != null) {
                        canvasS = Canvas(tmpBmp)
                    } else {
                        val newBmp = Bitmap.createBitmap(target.tileWidth, target.tileHeight, Bitmap.Config.ARGB_8888)
                        target.tileContent.backupImage = newBmp
                        canvasS = Canvas(newBmp)

                        // insert "base" color as initial
                        if (isCurrentLayer) {
                            canvasS.drawBitmap(bmpBlank, 0f, 0f, Paints.defaultPaint)
                        }
                    }

                    // set standard alpha
                    target.tileContent.alpha = 255

                    // set new drawing matrix
                    val sampleCoords = oldTile.tileGeometry!!.polyCoords
                    // Android's setPolyToPoly accepts at most 4 point pairs, so polyCoords must
                    // hold no more than 8 floats. The matrix maps the old tile's own corners onto
                    // its position inside the target tile.
                    polyMatrix.setPolyToPoly(
                        sampleCoords, 0, sCoords, 0, oldTile.tileGeometry!!.polyCoords.size / 2
                    )
                    canvasS.setMatrix(polyMatrix)

                    // draw tile
                    canvasS.drawBitmap(oldTileBmp, 0f, 0f, Paints.defaultPaint)
                }
            }

            // mark old tile as destroyed
            oldTile.destroyed = true
            oldTile.taskId = 0
        }
    }

    /**
     * Load all available tiles.
     */
    abstract fun loadTiles()

    /**
     * Method used for generating tile requests. All needed references are obtained directly in method.
     *
     * @param mapConfig data source configuration
     * @param boxGeo bounding box in geographical coordinates
     * @param blueMarbeAlpha value passed to tile geometry
     * @param tileOffset offset stored in tile key and used for tile ordering
     * @param checkBounds non-zero to check bounds
     */
    fun generateRequests2(
        mapConfig: MapConfig,
        boxGeo: Geometry?,
        blueMarbeAlpha: Float,
        tileOffset: Int,
        checkBounds: Int
    ) {
        try {
            // check data
            var bboxGeoS: Geometry? = boxGeo
            var bboxLimit: Geometry? = null
            if (boxGeo != null) {
                // With checkBounds set, a source box missing the view ends generation. Otherwise
                // the box is clipped to the view, or becomes null when they cannot intersect.
                if (checkBounds != 0
                    && !GeometryUtils.intersects(boxGeo, drawMapCurrentBboxDynamic)
                ) {
                    if (LogCategory.CORE.minPriority.level <= 3) {
                        (Logger.logger ?: LoggerDefault).logDebug(
                            Logger.getTag(LogCategory.CORE, null),
                            "generateRequests(), map out of defined bounds",
                            null
                        )
                    }
                    return
                }
                if (checkBounds != 0) {
                    bboxGeoS = if (GeometryUtils.canIntersect(boxGeo, drawMapCurrentBboxDynamic)) {
                        BoundingBoxOps.intersection(boxGeo, drawMapCurrentBboxDynamic)
                    } else {
                        null
                    }
                }

                // shrink box by small margin
                val margin = 5.0 / mapConfig.getMapScale()
                if (bboxGeoS != null) {
                    bboxLimit = BoundingBoxBuffer.expand(bboxGeoS, -margin)
                }
                if (bboxLimit != null && bboxLimit.isEmpty) {
                    bboxLimit = null
                }
                // The dynamic box grows by the full, unclipped source box on every call within one
                // draw. It is reset from the stable box at each draw.
                drawMapCurrentBboxDynamic = BoundingBoxOps.union(drawMapCurrentBboxDynamic, boxGeo)
            }

            // check if we can use cache
            val transformer: ProjTransformer =
                if (cachedTileSet != null && cachedTileSet!!.sourceLabel == mapConfig.projection) {
                    cachedTileSet!!
                } else {
                    ProjFactory.create(
                        ProjStrings.longlatProj(),
                        mapConfig.projection
                    )
                }

            // create reverse projection transform
            val cfgViewPort = mapConfig.mapViewPort
            val cfgProjector = CameraProjector(viewport, transformer, cfgViewPort)

            // update arrays
            cachedTileSet = transformer

            // get current scale
            val scale = globalScale / (mapConfig.getEffectiveScale())
            // Scale limits are checked only while the map is not busy. During camera movement
            // tiles are generated at any scale.
            if (!isMapBusy) {
                if (scale < minScale) {
                    if (LogCategory.CORE.minPriority.level <= 3) {
                        (Logger.logger ?: LoggerDefault).logDebug(
                            Logger.getTag(LogCategory.CORE, null),
                            "generateRequests(), " +
                                    "scale $scale too low (min: $minScale), not supported, " +
                                    "global: $globalScale, " +
                                    "mapConfig: ${mapConfig.getEffectiveScale()}, ${mapConfig.getMapScale()}, ${mapConfig.scale}, ${mapConfig.zoomLevel}",
                            null
                        )
                    }
                    return
                }
                if (scale > maxScale) {
                    if (LogCategory.CORE.minPriority.level <= 3) {
                        (Logger.logger ?: LoggerDefault).logDebug(
                            Logger.getTag(LogCategory.CORE, null),
                            "generateRequests(), " +
                                    "scale $scale too high (max: $maxScale), not supported, " +
                                    "global: $globalScale, " +
                                    "mapConfig: ${mapConfig.getEffectiveScale()}, ${mapConfig.getMapScale()}, ${mapConfig.scale}, ${mapConfig.zoomLevel}",
                            null
                        )
                    }
                    return
                }
            }

            // get projection over current viewport
            val boxGeoView = drawMapCurrentBBoxGeo
            // The viewport corners are projected in order (lon0, lat0), (lon1, lat0), (lon1,
            // lat1), (lon0, lat1), so min and max over even and odd indexes give the X and Y
            // range.
            val xyxyyx10 = CooTransform.projectPoints(
                cfgProjector,
                doubleArrayOf(
                    boxGeoView[0].longitude,
                    boxGeoView[0].latitude,  // 0
                    boxGeoView[1].longitude,
                    boxGeoView[0].latitude, // 1
                    boxGeoView[1].longitude,
                    boxGeoView[1].latitude, // 2
                    boxGeoView[0].longitude,
                    boxGeoView[1].latitude // 3
                )
            )

            // apply offset if needed
            val offsetX: Float
            val offsetY: Float

            if (isCurrentLayer) {
                // this is master layer (map)
                if (Prefs.mapOffsetEnable.get()) {
                    val resolution: Float = (mapView.resolutionCache as ResolutionCache).getResolution()
                    offsetX = Prefs.mapOffsetEast.get() * resolution
                    // negate for GL coordinates
                    offsetY = -1f * resolution * Prefs.mapOffsetNorth.get()
                } else {
                    offsetX = 0f
                    offsetY = 0f
                }
            } else {
                // map layer is 'overlay' over another layer
                if (Prefs.mapOffsetOverlayEnable.get()) {
                    val resolution: Float = (mapView.resolutionCache as ResolutionCache).getResolution()
                    offsetX = Prefs.mapOffsetOverlayEast.get() * resolution
                    offsetY = -1f * resolution * Prefs.mapOffsetOverlayNorth.get()
                } else {
                    offsetX = 0f
                    offsetY = 0f
                }
            }

            // adjust bounding box
            val lowerX = (doubleArrayOf(
                xyxyyx10[0],
                xyxyyx10[2],
                xyxyyx10[4],
                xyxyyx10[6]
            ).minOrNull() ?: 0.0) + offsetX
            // offsetY was already negated, so subtracting it moves the Y range by +north *
            // resolution.
            val lowerY = (doubleArrayOf(
                xyxyyx10[1],
                xyxyyx10[3],
                xyxyyx10[5],
                xyxyyx10[7]
            ).minOrNull() ?: 0.0) - offsetY
            val upperX = (doubleArrayOf(
                xyxyyx10[0],
                xyxyyx10[2],
                xyxyyx10[4],
                xyxyyx10[6]
            ).maxOrNull() ?: 0.0) + offsetX
            val upperY = (doubleArrayOf(
                xyxyyx10[1],
                xyxyyx10[3],
                xyxyyx10[5],
                xyxyyx10[7]
            ).maxOrNull() ?: 0.0) - offsetY

            // create starting and ending tile
            val resolutionX = mapConfig.resolutionX
            val resolutionY = mapConfig.resolutionY

            // floor keeps negative indexes right. Example: lowerX -300 at resolution 256 gives -2,
            // not -1.
            var startTileX = floor(lowerX / resolutionX).toInt()
            var stopTileX = floor(upperX / resolutionX).toInt()

            // count Y index individually
            var startTileY = floor(lowerY / resolutionY).toInt()
            var stopTileY = floor(upperY / resolutionY).toInt()

            val tileZoom = mapConfig.zoomLevel
            val tStamp = System.currentTimeMillis()

            // need to transform coordinates into the same coordinate system as viewport?
            if (transformer.sourceLabel == ProjStrings.defaultProj()) {
                // compute X index of tile in center of map
                val cameraState = mapView.cameraState
                val tcXy = transformer.forward2d(
                    cameraState.longitude,
                    cameraState.latitude
                )
                // xFix is the column of the tile under the camera centre, found in the config's
                // tile coordinates.
                val xFix = floor(cfgViewPort.inverseTransformPoints(tcXy, tcXy)[0] / resolutionX).toInt()

                // ... expand tile bounds (get current bbox)
                val ev = TileRequest(this, "", mapConfig, xFix, startTileY, mapConfig.zoomLevel)
                TileGeometry(
                    ev,
                    drawMapContentTransform,
                    cfgProjector,
                    (xFix * resolutionX).toDouble(),
                    (startTileY * resolutionY).toDouble(),
                    blueMarbeAlpha,
                    offsetX,
                    offsetY
                ).fillCoordinates()
                // This is the screen width of one tile from its projected bounds. If it is zero or
                // negative, the range from the corner projection is kept.
                val tileScale = ev.tileGeometry!!.xBounds[2] - ev.tileGeometry!!.xBounds[0]
                if (tileScale > 0f) {
                    var newX1 = xFix
                    var newScale =
                        ev.tileGeometry!!.xBounds[0]
                    var counterX = 0
                    // The walk goes left from the centre tile one tile width at a time until the
                    // screen's left edge is covered, with at most 10 steps. The walk below does
                    // the same toward mapWidth.
                    while (newScale > 0f && counterX < 10) {
                        newScale -= tileScale
                        newX1--
                        counterX++
                    }
                    var newX2 = xFix
                    newScale = ev.tileGeometry!!.xBounds[2]
                    counterX = 0
                    while (newScale < viewport.mapWidth && counterX < 10) {
                        newScale += tileScale
                        newX2++
                        counterX++
                    }

                    // use computed range for wrapping layer or when it differs from the base one
                    if (isWrapping || abs(startTileX - newX1) > 1 || abs(
                            stopTileX - newX2
                        ) > 1
                    ) {
                        // If the widened range leaves the config's tile grid, the clipping box is
                        // dropped, so tiles outside it are not marked unavailable.
                        if (newX1 < 0 || newX2 >= mapConfig.getTileCountX()) {
                            bboxLimit = null
                        }
                        // For TileMapLayer instances the config's valid flag is cleared.
                        // prepareRequests then skips the tile-count bounds check and requests
                        // every index in the widened range.
                        if (this is TileMapLayer) {
                            // reset valid information (will be reloaded)
                            mapConfig.valid = false
                        }
                        startTileX = newX1
                        stopTileX = newX2
                    }
                } else {
                    if (LogCategory.CORE.minPriority.level <= 3) {
                        (Logger.logger ?: LoggerDefault).logDebug(
                            Logger.getTag(LogCategory.CORE, null),
                            "generateRequests(), unable to detect correct tile bound. " +
                                    "Happens in ",
                            null
                        )
                    }
                }
            }

            // fix Y range
            if (mapConfig.getTileCountY() > 0) {
                // If the Y range lies fully outside the grid nothing is requested. Otherwise both
                // ends are clamped into 0 until getTileCountY() - 1.
                if (stopTileY < 0
                    || startTileY > mapConfig.getTileCountY() - 1
                ) {
                    return
                }
                startTileY =
                    startTileY.coerceIn(0, mapConfig.getTileCountY() - 1)
                stopTileY =
                    stopTileY.coerceIn(0, mapConfig.getTileCountY() - 1)
            }

            // check constraints of tile number
            if (stopTileX >= startTileX && stopTileY >= startTileY
                && stopTileX - startTileX <= 20 && stopTileY - startTileY <= 20
            ) {
                // prepare tiles
                prepareRequests(
                    mapConfig,
                    startTileX,
                    startTileY,
                    stopTileX,
                    stopTileY,
                    resolutionX,
                    resolutionY,
                    tileZoom,
                    tileOffset,
                    tStamp,
                    cfgProjector,
                    blueMarbeAlpha,
                    offsetX,
                    offsetY,
                    bboxLimit,
                    checkBounds
                )
                return
            }
            // This is reached when a range is inverted or wider than 21 tiles on either axis. No
            // tiles are requested then.
            if (LogCategory.CORE.minPriority.level <= 5) {
                (Logger.logger ?: LoggerDefault).logWarning(
                    Logger.getTag(LogCategory.CORE, null),
                    "generateRequests(), " +
                            "invalid indexes: $startTileX, $stopTileX, $startTileY, $stopTileY",
                    null
                )
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed. Requests already added to tileCache stay there.
            if (LogCategory.CORE.minPriority.level <= 6) {
                (Logger.logger ?: LoggerDefault).logError(
                    Logger.getTag(LogCategory.CORE, null),
                    "generateRequests($mapConfig, $boxGeo, "
                            + "$blueMarbeAlpha, $tileOffset, $checkBounds" +
                            ")",
                    e
                )
            }
        }
    }

    abstract fun getMapConfigs(reloadForceSet: Boolean): java.util.ArrayList<MapConfig>

    /**
     * Method used for expose of stored MapConfigs. Since some services can provide way to much
     * of configurations, we always filter stored values based on [minZoom] and
     * [maxZoom] values.
     *
     * @return copy of all stored MapConfigs but only these with correct level
     */
    protected fun filterMapConfigs(reloadForceSet: Boolean): java.util.ArrayList<MapConfig> {
        val configs = getMapConfigs(reloadForceSet)
        val filteredList = java.util.ArrayList<MapConfig>()

        for (config in configs) {
            // Both zoom limits are inclusive. With the default limits every config passes. The
            // result is always a new list.
            if (minZoom <= config.zoomLevel
                && config.zoomLevel <= maxZoom
            ) {
                filteredList.add(config)
            }
        }

        return filteredList
    }

    open fun getTileOffset(): Int {
        return 0
    }

    /**
     * @return opacity of this layer, or global opacity if layer has none set
     */
    protected fun getOpacity(): Float {
        // A zero or negative layer opacity falls back to the global layer opacity.
        return if (opacity > 0.0f) opacity else Prefs.layerOpacity.getFloat()
    }

    /**
     * @return layer name
     */
    abstract fun getLayerName(): String

    /**
     * Create tile configuration based on current parameters.
     *
     * @return created tile
     */
    abstract fun createTile(mapConfig: MapConfig, x: Int, y: Int, layerHash: Int): TileRequest

    @Suppress("unused")
    fun countReadyTiles(): Int {
        var max: Int
        synchronized(lock) {
            max = tileCache.extra.count { it.tileContent.isValidButEmpty() }
        }
        return max
    }

    @Suppress("unused")
    fun countPendingTiles(): Int {
        var max: Int
        synchronized(lock) {
            max = tileCache.extra.count { !it.tileContent.isValid }
        }
        return max
    }

    /**
     * @return map layer default buffer size.
     */
    protected abstract fun getDefaultBufferSize(): Int

    /**
     * @return tile manager for this layer
     */
    fun getTileManager(): TileManager {
        return lazyTileManager.value
    }

    /**
     * Check if current map is wrapping, so tiles can be shown outside defined bounds.
     *
     * @return TRUE if tiles out of defined bounds can be shown
     */
    open val isWrapping: Boolean
        get() = false

    /**
     * Simple method for getting info about current layer and zoom state.
     *
     * @return text description
     */
    val infoText: String
        get() {
            val sb = StringBuilder()
            val config = mapConfig
            if (config != null) {
                if (StringUtils.isNotEmpty(config.name)) {
                    sb.append(config.name)
                } else {
                    sb.append(config.zoomLevel - 8)
                }

                sb.append(" | ")
                // mapScale is shown as a rounded percentage. Example: 1.234 gives "123%".
                sb.append((mapScale * 100.0).roundToInt())
                sb.append("%")
            } else {
                sb.append("---")
            }
            return sb.toString()
        }

    /**
     * Method called for every prepared tile.
     */
    open fun onTilePrepared(mapTile: TileRequest, fromCache: Boolean) {
        // nothing in default implementation
    }

    /**
     * Draw all tiles onto canvas.
     *
     * @param canvas canvas to draw onto
     * @param tiles list of all tiles to show
     * @param recall true if to recall this layer
     */
    open fun drawTiles(canvas: Canvas, tiles: ArrayList<TileRequest>, recall: Boolean) {
        // default implementation does nothing
    }

    /**
     * Method used to draw background of layer. By default nothing (transparent) is drawn.
     */
    open fun drawBackground(canvas: Canvas) {
        // default implementation does nothing
    }

    /**
     * Apply settings changed.
     */
    fun applySettings() {
        // first tile manager
        val tManager = getTileManager()
        val tBuffer = getDefaultBufferSize()
        // At DEBUG priority of the tile log, the buffer is forced to 1 with a 1500 ms delay.
        // Otherwise the layer's buffer size is clamped into 1..10.
        if (LogCategories.mapTiles.minPriority == LogPriority.DEBUG) {
            tManager.bufferSize = 1
            tManager.debugDelay = 1500L
        } else {
            tManager.bufferSize = tBuffer.coerceIn(1, 10)
        }

        // now update map
        updateMapConfig(true)

        // mark layer tiles stale
        markTilesStale(false)
    }

    fun prepareRequests(
        mapConfig: MapConfig,
        startTileX: Int, startTileY: Int, stopTileX: Int, stopTileY: Int,
        resolutionX: Float, resolutionY: Float, zoomLevel: Int, tileOffset: Int,
        tStamp: Long, cfgProjector: CameraProjector, blueMarbeAlpha: Float,
        offsetX: Float, offsetY: Float, boxGeoS: Geometry?,
        checkBounds: Int
    ) {
        for (tileX in startTileX..stopTileX) {
            for (tileY in startTileY..stopTileY) {

                // check correct X index
                val x = if (isWrapping && mapConfig.getTileCountX() > 0) {
                    // Wrapped X is brought into 0 until count - 1. Example: tileX -1 with 4 tiles
                    // gives -1 % 4 = -1, then 3.
                    val count = mapConfig.getTileCountX()
                    var x2 = tileX % count
                    if (x2 < 0) {
                        x2 += count
                    }
                    x2
                } else {
                    tileX
                }
                // When the config is not valid, the tile-count bounds check is skipped and every
                // index is requested.
                var ev: TileRequest?

                // check final bounds by maps state
                if (!mapConfig.valid
                    || x in 0..(mapConfig.getTileCountX() - 1)
                    && tileY >= 0
                    && tileY < mapConfig.getTileCountY()
                ) {

                    // try to find in store
                    val keyHelper =
                        (tileX.toLong() shl 36) or (tileY.toLong() shl 8) or (zoomLevel.toLong() shl 2) or tileOffset.toLong()
                    // The key packs tileX from bit 36, tileY from bit 8, zoom from bit 2 and
                    // tileOffset in the lowest bits. Example: x 3, y 5, zoom 10, offset 1 gives
                    // 206158430208 + 1280 + 40 + 1 = 206158431529. The unwrapped tileX is used, so
                    // repeated copies of a wrapped tile get distinct keys.
                    ev = tileStore.get(keyHelper)
                    if (ev != null) {
                        // expected X index of stored tile
                        val xOriginal = if (isWrapping) {
                            val count = ev.config?.getTileCountX() ?: 0
                            if (count <= 0) {
                                tileX
                            } else {
                                var x2 = tileX % count
                                if (x2 < 0) {
                                    x2 += count
                                }
                                x2
                            }
                        } else {
                            tileX
                        }

                        // check if stored tile has really correct position
                        if (ev.x == xOriginal
                            && ev.y == tileY
                            && ev.zoom == zoomLevel
                        ) {
                            // take tile from store (will not be disposed)
                            tileStore.remove(keyHelper)
                        } else {
                            ev = null
                        }
                    }

                    // if tile is tagged for destroying we don't want to use it
                    if (ev != null
                        && ev.destroyed
                    ) {
                        ev = null
                    }

                    // create new request if nothing was found
                    if (ev == null) {
                        ev = createTile(mapConfig, x, tileY, zoomLevel)
                    }

                    // update tile state
                    ev.layer = this
                    ev.layerZoom = this.zoomLevel
                    ev.layerScale = globalScale
                    val content = ev.tileContent
                    content.downloadTile = true

                    // While the map is busy, a tile without valid content shows a blank bitmap and
                    // is not marked requested.
                    if (!content.isValid && isMapBusy) {
                        // show blank content while map is busy
                        val blank = ImageContent(ev.taskId)
                        blank.image = TileBitmaps.blankTileBitmap
                        blank.isValid = true
                        ev.replaceContent(blank)
                        ev.tileContent.downloadTile = false
                    }
                } else { // tile is out of bounds for this map
                    if (LogCategories.mapTiles.minPriority.level <= 2) {
                        (Logger.instance ?: LoggerDefault).verbose(
                            Logger.getTag(LogCategories.mapTiles, null),
                            "prepareRequest($mapConfig, $tileX, $tileY, ...), tile out of 'mapConfig' bounds: " +
                                    "${mapConfig.getTileCountX()} x ${mapConfig.getTileCountY()}"
                        )
                    }
                    // don't display this tile
                    if (tileOffset != 0) {
                        continue
                    }

                    // set "empty" tile
                    ev = TileRequest(this, "", mapConfig, -1, -1, -1)
                    ev.tileContent.setImage2(TileBitmaps.emptyTileBitmap, true)
                }

                // define tile ID (copy in case of cache usage)
                val tileContent = ev.tileContent
                // This must be read before the timestamp below is overwritten. It is true only for
                // tiles whose content never had a timestamp.
                val isFirst = tileContent.timestamp == 0L
                // This is the same packing as the store lookup above. It must match, or the next
                // draw will not find this tile in tileStore and will create a new request.
                ev.key =
                    (tileX.toLong() shl 36) or (tileY.toLong() shl 8) or (zoomLevel.toLong() shl 2) or tileOffset.toLong()
                tileContent.timestamp = tStamp

                // transform geometry
                TileGeometry(
                    ev,
                    drawMapContentTransform,
                    cfgProjector,
                    tileX * 1.0 * resolutionX,
                    tileY * 1.0 * resolutionY,
                    blueMarbeAlpha,
                    offsetX,
                    offsetY
                ).fillCoordinates()

                // check intersection
                if (boxGeoS != null) {
                    if (!GeometryUtils.intersects(
                            boxGeoS,
                            ev.tileGeometry!!.shape
                        )
                    ) {
                        // With checkBounds set, a tile outside the source box is destroyed and not
                        // queued. Otherwise it stays and shows the unavailable bitmap, which
                        // drawMap2 counts as pending.
                        if (checkBounds != 0) {
                            // tile is out of bounds, no need to show it
                            ev.destroyed = true
                            ev.taskId = 0
                            continue
                        }
                        if (LogCategories.mapTiles.minPriority.level <= 3) {
                            (Logger.logger ?: LoggerDefault).logDebug(
                                Logger.getTag(LogCategories.mapTiles, null),
                                "prepareRequest(), tile $ev out of coverage",
                                null
                            )
                        }
                        // set unavailable tile bitmap
                        val unavailable = ImageContent(ev.taskId)
                        unavailable.image = TileBitmaps.unavailableBitmap
                        unavailable.isValid = true
                        ev.replaceContent(unavailable)
                    }
                }

                // call preprocessor
                onTilePrepared(ev, isFirst)

                // priority by squared distance of tile center from view center
                val width = viewport.mapWidth
                val height = viewport.mapHeight
                val geometry = ev.tileGeometry
                // A tile without geometry gets infinite distance and ends up in the last position
                // of its group.
                val sqrDist = if (geometry != null) {
                    val bounds = geometry.xBounds
                    val dx = width / 2.0 - bounds.filterIndexed { index, _ -> index % 2 == 0 }.average().toFloat()
                    val dy = height / 2.0 - bounds.filterIndexed { index, _ -> index % 2 != 0 }.average().toFloat()
                    dy * dy + dx * dx
                } else {
                    Double.POSITIVE_INFINITY
                }
                // Groups are spaced 1E7 apart, so the group (checkBounds + tileOffset) outweighs
                // distance as long as the squared distance stays below 1E7, meaning the tile
                // centre is within about 3162 px of the view centre. Example: offset 1 with dx 100
                // and dy 50 gives 10,000,000 + 12,500 = 10,012,500.
                tileCache.add((checkBounds + tileOffset) * 1E7 + sqrDist, ev)
            }
        }
    }
}
