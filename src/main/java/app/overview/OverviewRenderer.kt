/*
 * Renders small map preview bitmaps for a map item, mainly a track. buildTrackPreview restyles the
 * track as a TrackItem and passes it to renderOverviewForMapItem2. That method copies the current
 * map state into a hidden MapContent, fits the camera to the item's buffered bounds, picks an
 * offline or online map layer and registers the item. renderOverviewLoop then redraws the hidden
 * content onto one canvas until the layer wants no more tiles or ten tries run out. The result is
 * wrapped in a Preview; renderTrackPreview post-processes its bitmap and may add a badge.
 */
package app.overview

import android.graphics.Bitmap
import android.graphics.Canvas
import animation.FitLocationsAction
import app.contact.MapItemFilter
import app.locus.util2.LocusUtils as AppCore
import app.dispatch2.BaseMap
import app.dispatch2.FileMap
import app.dispatch7.ExportScope
import app.extras.TrackExtensions
import app.form.CoroutineLaunchers
import geometry.GeometryUtils
import app.graphics.BitmapHelper
import app.jobs.MapManager
import app.jobs.MapSourceFinder
import parser.JsonParser
import app.loader.TileMode
import drarino.DrariNoRefreshCoroutine
import app.map.action.MapContent
import app.map.action.QueueMode
import app.map.action.createLocal
import app.map.action.createOnline as createMapLayer2
import app.map.codec.OfflineSqliteMap
import app.map.layers.OnlineManager
import app.map.util.LocusUtils
import app.map3.LocalMapLayer
import app.map3.MapLayer
import map.geo.ResolutionCache
import app.overlay.MapItem
import app.overlay.TrackItem
import app.overlay.VisibilityMode
import app.rother.RotherInfo
import app.sources.MapSourceFilter
import app.config.ConfigFactory
import app.util.MapToolkit
import app.util4.TypedHolder
import app.viewport.mapBounds
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.locus.settings.SettingsKeys
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Track
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R

object OverviewRenderer {

    /** This renderer, under the name TrackLoadTask reads from Java. */
    @JvmField
    val instance: OverviewRenderer = this

    // QUEUE
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Generate context for track screenshot generation.
     */
    suspend fun buildTrackPreview(
        t: Track,
        width: Int,
        height: Int,
        forcePolylinesColor: Boolean = true
    ): Preview? {
        // prepare track with simplified style
        val mi = TrackItem(t, false).apply {
            // use filtered points
            val onlyMainPoints = t.waypoints
                .filter {
                    // A null waypoint, or one whose maneuver lookup gives null, becomes UNDEFINED
                    // and is therefore kept.
                    val route = it?.let { p -> LocusUtils.getNavManeuver(p) } ?: PointRteAction.UNDEFINED
                    when (route) {
                        // Only waypoints with one of these five actions stay in the painted
                        // points; every other action is dropped.
                        PointRteAction.UNDEFINED,
                        PointRteAction.NO_MANEUVER,
                        PointRteAction.NO_MANEUVER_NAME_CHANGE,
                        PointRteAction.ENTER_STATE,
                        PointRteAction.PASS_PLACE -> true
                        else -> false
                    }
                }
            // Clearing first means the painter ends up holding only the filtered waypoints, not
            // those plus whatever it held before.
            trackPainter.pointsById.clear()
            trackPainter.addPoints(onlyMainPoints)

            // ~fix style
            if (forcePolylinesColor) {
                val ls = MapToolkit.getStyleForDraw2(t).lineStyle.getCopy() as LineStyle
                // The width is raised to at least 20, so a 6f line becomes 20f while a 24f line
                // stays 24f.
                ls.width = max(ls.width, 20f)
                lineStyle = ls
                initStyle()
            }

            cachedStyleIndex = SettingsKeys.trackIconsDot
            startIndex = 0
            drawEndPoints = false
            drawStartPoint = false
            // The painter filled above is left invisible on this path.
            trackPainter.visible = false
            allowGuidingTrack = false
            // Runs again after the flags above change, including on the forced path, where it
            // already ran once after lineStyle was set.
            initStyle()

            // ~fix style
            markMode = VisibilityMode.BASIC_ONLY
        }

        // render prepared
        return renderOverviewForMapItem2(
            mi,
            width,
            height,
            true,
            forcePolylinesColor,
            false
        )
    }

    /**
     * Render preview bitmap for given track. Rendered bitmap is passed through
     * given dispatcher and the bitmap it returns is the result.
     */
    suspend fun renderTrackPreview(
        track: Track,
        outputSize: Int,
        dispatcher: (Bitmap) -> Bitmap
    ): Bitmap? {
        // build preview of the track
        val p = buildTrackPreview(track, outputSize, outputSize) ?: return null
        // From here on, the badge and the return value use the bitmap the dispatcher returns, not
        // p.bitmap.
        val b = dispatcher(p.bitmap)

        // check if track is Rother
        var logoRes: Int? = null
        // A missing or blank parameter skips JSON parsing entirely, so no extensions are built.
        val rotherJsonString = track.getParameter(19)
            ?.let { new -> if (new.isBlank()) null else new }
            ?.let { str -> JsonParser.parse(str) }
        // A RotherInfo is attached only when the parsed JSON holds a "rother" object; a missing
        // "difficulty" gives 0.
        val extensions = if (rotherJsonString != null) {
            TrackExtensions().also { ext ->
                ConfigFactory.getJsonObject(rotherJsonString as Map<*, *>, "rother")?.let { rNode ->
                    val rother = RotherInfo()
                    rother.diff = ConfigFactory.getInt(rNode, "difficulty", 0)
                    ext.rother = rother
                }
            }
        } else {
            null
        }
        // check if we should put Rother logo
        if (extensions?.rother != null) {
            logoRes = R.drawable.var_logo_rother
        }
        // The badge is drawn only when a "rother" node was found; otherwise b is returned
        // unchanged.
        if (logoRes != null) {
            BitmapHelper.drawBadge(b, logoRes, false)
        }
        return b
    }

    /**
     * Create overview bitmap for given [mapItem] with given size.
     */
    suspend fun renderOverviewForMapItem2(
        mapItem: MapItem,
        outputWidth: Int,
        outputHeight: Int,
        addWatermark: Boolean,
        highQuality: Boolean,
        overlay: Boolean
    ): Preview? {
        // determine viewport of item
        val vRect = mapItem.mapBounds
        // With empty bounds there is nothing to fit the camera to, so the method warns and returns
        // null before allocating any bitmap.
        if (vRect.isEmpty()) {
            val logCategory = LogCategory.DEFAULT
            // Logging runs only when the category's priority is 5 or less; the same guard pattern
            // recurs below.
            if (logCategory.level.priority <= 5) {
                (Logger.logger ?: LoggerDefault).warn(
                    Logger.getTag(logCategory, null),
                    "renderOverviewForMapItem($mapItem, $outputWidth, $outputHeight), unable to generate item viewport",
                    null
                )
            }
            return null
        }

        // add small border around the item area
        val vRectFix = vRect.let {
            // The buffer is 10% of the larger side, so bounds 0.02 wide and 0.01 high give maxExt
            // 0.02 and a buffer distance of 0.002, in the same units.
            val maxExt = it.width().coerceAtLeast(it.height())
            val bWidth = (maxExt * 10.0) / 100.0
            GeometryUtils.bufferByAngle(GeometryUtils.toGeometry2(vRect), bWidth, true)
        }

        // initialize map source manager, initialize preview
        val hiddenMapContent = MapContent.copyOf(
            AppCore.getMapState(),
            if (highQuality) 1f else 2f,
            1
        ).apply {
            // The viewport takes the output pixel size, and the fit to the buffered area is queued
            // with FORCE_CLEAR_QUEUE.
            cameraState.setViewSize(outputWidth, outputHeight)
            enqueueAction(FitLocationsAction(vRectFix, null, 4), QueueMode.FORCE_CLEAR_QUEUE)
            itemFilter = MapItemFilter(mapItem, 0)
        }

        // find maps that cover the area
        val mgr = MapSourceFinder(
            MapSourceFilter(vRectFix, hiddenMapContent)
        ).find2()

        // prefer maps that match the currently used offline map
        val currMap = (AppCore.getMapState().getActiveLayer() as? LocalMapLayer)?.source

        // Sources whose path equals the active local map's canonical path become candidates, and
        // format-101606 sources become online maps; all other sources are ignored.
        val candidateMaps = mutableListOf<MapSourceInfo>()
        val onlineMaps = mutableListOf<MapSourceInfo>()
        for (mInfo in mgr.filterIsInstance<MapSourceInfo>()) {
            if (mInfo.filePath == currMap?.file?.canonicalPath) {
                candidateMaps.add(mInfo)
            } else if (mInfo.mapFormat == 101606) {
                onlineMaps.add(mInfo)
            }
        }
        var map: BaseMap? = null
        var candidateMapInfos = mutableListOf<MapSourceInfo>()
        // Current-map matches win over online maps, and the first entry of the winning list is
        // parsed. Its leftovers become candidateMapInfos, which later go to setAdditionalMaps. If
        // parsing gives null, map stays null, candidateMapInfos stays empty, and the other list is
        // not tried.
        if (candidateMaps.isNotEmpty()) {
            val miSelected = candidateMaps.removeAt(0)
            map = MapManager.parseMapPath(miSelected.filePath)
                .takeIf { it != null }
                ?.also {
                    candidateMapInfos = candidateMaps
                }
        } else if (onlineMaps.isNotEmpty()) {
            val miSelected = onlineMaps.removeAt(0)
            map = MapManager.parseMapPath(miSelected.filePath)
                .takeIf { it != null }
                ?.also {
                    candidateMapInfos = onlineMaps
                }
        }

        // check geo bounds in case that item is outside selected map
        var offlineLayer: LocalMapLayer? = null
        // Coverage is tested against the unbuffered bounds. Without an overlap, map is cleared and
        // only an online layer can render.
        if (map != null) {
            if (GeometryUtils.intersects(
                    map.coverage,
                    GeometryUtils.toGeometry2(vRect)
                )
            ) {
                offlineLayer = hiddenMapContent.createLocal(map as FileMap) as LocalMapLayer
                // This queued move to the buffered area's centre uses FORCE_CLEAR_QUEUE, queued
                // after the earlier fit action.
                hiddenMapContent.enqueueAction(animation.MoveToLocationAction(
                    Location(vRectFix.getCenter().getLatitude(), vRectFix.getCenter().getLongitude()),
                    null, null, 6), QueueMode.FORCE_CLEAR_QUEUE)
            } else {
                map = null
            }
        }

        AppCore.getDataStore().getConfig()
        // The online source is looked up whether or not an offline layer was created, and it may
        // be null.
        val onlineMapSourceId = OnlineManager.INSTANCE.getMap(25)
        var onlineLayer = onlineMapSourceId?.let { sId ->
            hiddenMapContent.createMapLayer2(sId, true)
        }

        // make sure that we have layers for rendering process
        if (offlineLayer == null && onlineLayer == null) {
            val logCategory = LogCategory.DEFAULT
            if (logCategory.level.priority <= 5) {
                (Logger.logger ?: LoggerDefault).warn(
                    Logger.getTag(logCategory, null),
                    "renderOverviewForMapItem(), unable to get valid map",
                    null
                )
            }
            return null
        }

        // register item in hidden map content so it gets rendered
        hiddenMapContent.getItemManager().addItem(
            "MAP_ITEM_JUST_FOR_OVERVIEW",
            mapItem,
            mapItem.renderingPriority
        )

        // create render canvas
        val result = Bitmap.createBitmap(
            outputWidth,
            outputHeight,
            Bitmap.Config.ARGB_8888
        )
        // Both render passes draw onto this one canvas, so an online pass paints over the offline
        // result.
        val canvas = Canvas(result)

        // draw on canvas in loop - at least for number of tries
        var maxTiles = Int.MAX_VALUE

        // The offline pass runs first, starting from Int.MAX_VALUE; its remaining tile count
        // decides whether the online pass runs.
        offlineLayer?.let { aLayer ->
            maxTiles = renderOverviewLoop(
                hiddenMapContent,
                canvas,
                addWatermark,
                maxTiles,
                candidateMapInfos,
                map,
                aLayer
            )
        }

        // Runs when there was no offline layer (maxTiles still MAX_VALUE) or the offline pass
        // ended with tiles still wanted, e.g. 3. At least one pass always runs, so missingTiles
        // below is always a count from a loop.
        if (maxTiles > 0 && onlineLayer != null) {
            maxTiles = renderOverviewLoop(
                hiddenMapContent,
                canvas,
                addWatermark,
                maxTiles,
                candidateMapInfos,
                map,
                onlineLayer
            )
        }

        // The overlay adds the resolution drawing from the hidden content's cache and the launcher
        // icon badge.
        if (overlay) {
            TypedHolder().drawOnBitmap(
                result,
                (hiddenMapContent.resolutionCache as ResolutionCache).getResolution()
            )

            // draw app icon
            BitmapHelper.drawBadge(result, R.drawable.ic_launcher_base, true)
        }

        // clean-up
        hiddenMapContent.getItemManager().removeItem(mapItem)

        val preview = Preview(
            result,
            map,
            maxTiles,
            hiddenMapContent.getMapAttribution()
        )

        // Launched without waiting, so the preview is returned while this coroutine still runs on
        // the IO launcher.
        CoroutineLaunchers.launchIo(DrariNoRefreshCoroutine(hiddenMapContent, null, 1))
        return preview
    }

    /**
     * Render given [layer] into [canvas] repeatedly until all tiles are loaded or
     * number of tries is exhausted. Returns number of still wanted tiles.
     */
    private suspend fun renderOverviewLoop(
        hiddenMapContent: MapContent,
        canvas: Canvas,
        addWatermark: Boolean,
        maxTiles: Int,
        maps: MutableList<MapSourceInfo>,
        map: BaseMap?,
        layer: MapLayer
    ): Int {
        var maxTiles1 = maxTiles
        val logCategory = LogCategory.DEFAULT
        if (logCategory.level.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(
                Logger.getTag(logCategory, null),
                "renderOverviewForMapItem, using map: $layer",
                null
            )
        }
        // Visibility and overlay colour are set on the layer before it is placed into the hidden
        // content.
        layer.visible = true
        layer.setOverlayColor(75, null, false)
        // For an OfflineSqliteMap source, the leftover candidates are attached and the tile mode
        // is forced to UNITED. The renderer is reset only when the mode actually changes.
        if (layer is LocalMapLayer) {
            (layer.source as? OfflineSqliteMap)?.let {
                it.setAdditionalMaps(maps)
            }
            layer.source?.let {
                if (it is OfflineSqliteMap) {
                    if (it.tileMode != TileMode.UNITED) {
                        it.tileMode = TileMode.UNITED
                        it.renderer?.reset()
                    }
                }
            }
        }
        // Both passes place their layer at the same index 2 of the hidden content.
        hiddenMapContent.setMapLayer2(2, layer, false)
        var step = 0

        // Up to ten draws, each followed by a 500 ms suspend unless the loop breaks first, so one
        // layer waits at most about 5 s.
        while (step < 10) {
            if (layer is LocalMapLayer) {
                // Preparation is checked on the map argument, not layer.source, and runs on any
                // step where that map is not yet prepared.
                val offlineMap = map as? OfflineSqliteMap
                if (offlineMap != null) {
                    if (!offlineMap.isPrepared()) {
                        offlineMap.prepare(layer)
                    }
                }
            }
            // Each step redraws the full screenshot at 0,0, so it overwrites the previous step's
            // partial frame.
            hiddenMapContent.drawScreenshot(
                canvas,
                0,
                0,
                null,
                0.5f,
                if (addWatermark) ExportScope.ALL else ExportScope.ONLY_DATA
            )
            // This takes the larger of pending and ready counts, so 4 pending and 0 ready gives 4.
            // The loop stops early only when both are 0 or less.
            maxTiles1 = layer.countPendingTiles().coerceAtLeast(layer.countReadyTiles())
            if (logCategory.level.priority <= 3) {
                (Logger.logger ?: LoggerDefault).debug(
                    Logger.getTag(logCategory, null),
                    "renderOverview(), step: $step, wantedTiles: $maxTiles1",
                    null
                )
            }

            if (maxTiles1 <= 0) {
                break
            }
            // delay suspends the coroutine rather than blocking a thread.
            delay(500L.milliseconds)
            step++
        }
        // After ten unfinished steps this is the count from the last step, still above 0.
        return maxTiles1
    }
}

/** Drawing priority of the item among the map items ([MapItem.priority]). */
private val MapItem.renderingPriority: Int
    get() = priority

/**
 * Centre of the geometry as a location: the centroid, with y as latitude and x as longitude (as
 * FitLocationsAction converts coordinates).
 */
private fun org.locationtech.jts.geom.Geometry.getCenter(): Location =
    centroid.let { Location(it.y, it.x) }
