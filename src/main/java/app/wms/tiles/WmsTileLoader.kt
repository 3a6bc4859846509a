/*
 * Presents a WMS service as a tiled map. listTiles() turns the capabilities' bounding box into one
 * pixel grid per zoom level, and loadTile2() turns each tile request into a GetMap URL and
 * downloads the image. The grids are stored on the decorator (items, versionCached, boundingRect)
 * and reused while the CRS code and bounds stay the same. Tile loading projects the tile's corners
 * through the provider's CRS setup, whose coefficient buffer is shared and so is only used under
 * its lock. Downloads go through a disk cache that is created on the first tile load.
 */
package app.wms.tiles

import app.context.ResourceUtils
import app.crs.CrsRegistry
import app.dispatch2.VirtualMap
import app.locus.ui.CrsTransforms
import app.locus.util.AppHelpers
import app.maptiles.TileBitmaps
import app.maptiles.TileCacheManager
import app.maptiles.TileImageHolder
import app.tiles.download.ImageDownloadTask
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.maps.services.wms.WmsProviderDecorator
import com.dradenia.locus.settings.Prefs
import app.geo.GeoRect
import map.geo.CalibrationPoint
import map.tile.TileContent
import map.tile.TileRequest
import weltatra.android.locus.R
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.dispatch2.MapUtils
import java.util.Locale
import wms.WmsProvider
import wms.WmsVersion

class WmsMapTileLoader(val decorator: WmsProviderDecorator) : VirtualMap(decorator.provider) {

    override fun getSourceType(): Int = R.drawable.ic_custom_map_online

    /**
     * The cache is built on first access from loadTile2. Its size is the integer resource in
     * mebibytes times 1024*1024 as a Long, and its directory is picked by the provider's type and
     * service id.
     */
    val cacheLazy = lazy {
        decorator.provider.let {
            val file = AppHelpers.getOfflineMapFile(it.type, it.serviceId)
            val cacheSize = ResourceUtils.getIntRes(R.integer.params_ws_wmts_cache_size) * 1024L * 1024L
            Cache(file, cacheSize)
        }
    }

    override fun loadTile2(request: TileRequest): TileContent {
        // Without layers there is nothing to request, so an error bitmap is returned, flagged
        // valid, with no network call.
        if (!(decorator.provider as WmsProvider).hasLayers()) {
            return TileContent(request.hash).apply {
                image = TileBitmaps.errorBitmap
                isValid = true
            }
        }

        // A non-null tile from createEmptyTile is returned as it is, which skips building the URL
        // and downloading.
        createEmptyTile(request)?.apply { return this }

        val tileSources = ArrayList<TileImageHolder>()
        val locale = Locale.ROOT
        // capabilities is required here: a null value throws NullPointerException, and a URL that
        // toHttpUrl() cannot parse throws IllegalArgumentException.
        val url = (decorator.provider as WmsProvider).capabilities!!.request.mapOperation.url
        // base URL without a trailing "?"
        val builder = (if (url.endsWith("?")) url.dropLast(1) else url).toHttpUrl().newBuilder()
        builder.addQueryParameter("SERVICE", "WMS")
        builder.addQueryParameter("VERSION", (decorator.provider as WmsProvider).version)
        builder.addQueryParameter("REQUEST", "GetMap")
        decorator.addCrsParameter(builder)
        builder.addQueryParameter("FORMAT", (decorator.provider as WmsProvider).capabilities!!.request.mapOperation.getFormat())
        // layers holds the LAYERS value at index 0 and the STYLES value at index 1.
        builder.addQueryParameter("LAYERS", (decorator.provider as WmsProvider).layers[0])
        val provider = decorator.provider as WmsProvider
        val styles = provider.layers[1]
        if (provider.wmsVersion == WmsVersion.V_1_3_0) {
            // styles made only of commas are sent as an empty value
            if (Regex("^,*$").matches(styles)) {
                builder.addQueryParameter("STYLES", "")
            } else {
                builder.addQueryParameter("STYLES", styles)
            }
        } else {
            builder.addQueryParameter("STYLES", styles)
        }
        val getMapUrl = (decorator.provider as WmsProvider).capabilities!!.request.mapOperation.url
        // The check ignores case and covers the whole URL, so a base URL that already carries a
        // value such as transparent=false keeps it and nothing is added.
        if (!getMapUrl.contains("transparent", true)) {
            val transparent = "TRUE"
            builder.removeAllQueryParameters("TRANSPARENT")
            builder.addQueryParameter("TRANSPARENT", transparent)
        }
        val crsSetup = (decorator.provider as WmsProvider).crsTransform!!
        // The coefficient buffer and the transformer both belong to the shared CRS setup, so
        // copying into the buffer and projecting it must happen under one lock; otherwise another
        // tile load could overwrite the corners in between.
        synchronized(crsSetup.lock) {
            // Corners hold four x,y pairs. X limits come from pairs 0/3 and 1/2, and y limits from
            // pairs 0/1 and 2/3.
            // The tile's corners as longitude, latitude pairs, projected into the service's CRS in
            // the setup's shared buffer.
            request.tileGeometry!!.xCoords.copyInto(crsSetup.coefficients)
            val corners = crsSetup.transformer.forward(crsSetup.coefficients)
            val minX = Math.min(corners[0], corners[6])
            val minY = Math.min(corners[1], corners[3])
            val maxX = Math.max(corners[2], corners[4])
            val maxY = Math.max(corners[7], corners[5])
            if (LogCategories.mapTiles.minPriority.value <= 3) {
                (Logger.logger ?: LoggerDefault).debug(
                    Logger.buildTag(LogCategories.mapTiles, null),
                    "addBBoxCoordinates(), dimX: ${maxX - minX}, dimY: ${maxY - minY}, coverage: " +
                        corners.joinToString(),
                    null,
                )
            }
            val width = request.tileWidth
            val height = request.tileHeight
            // Locale.ROOT keeps a decimal point, so 14.5 becomes "14.500000" and never
            // "14,500000", which would break the comma-separated BBOX. With swapAxes the y values
            // come first. minY comes from the top corners and maxY from the bottom ones, so in a
            // north-up CRS maxY is the bottom edge: the BBOX is left,bottom,right,top.
            if (!crsSetup.flag) {
                // For example, minX 1000, maxX 2000, minY 5000 and maxY 4000 give BBOX
                // 1000.000000,4000.000000,2000.000000,5000.000000.
                builder.addQueryParameter("BBOX", String.format(locale, "%f,%f,%f,%f", minX, maxY, maxX, minY))
            } else {
                // With swapped axes, the same values give
                // 4000.000000,1000.000000,5000.000000,2000.000000, that is maxY, minX, minY, maxX.
                builder.addQueryParameter("BBOX", String.format(locale, "%f,%f,%f,%f", maxY, minX, minY, maxX))
            }
            builder.addQueryParameter("WIDTH", String.format(locale, "%d", width))
            builder.addQueryParameter("HEIGHT", String.format(locale, "%d", height))
        }
        // The provider turns the finished URL builder into the request, which becomes the only
        // source set on the tile request.
        val requestBuilder = (decorator.provider as WmsProvider).buildRequest(builder)
        tileSources.add(TileImageHolder(requestBuilder))
        request.setSources(tileSources, lazyPreview.value as TileCacheManager)

        // run() is called directly here with the offline-mode preference and the lazy cache;
        // reading cacheLazy.value creates the cache on the first tile.
        val task = ImageDownloadTask(
            request,
            300000,
            false,
            Prefs.mapOfflineMode.value,
            cacheLazy.value,
        )
        task.run()
        if (task.isSuccessful) {
            zoomLevel++
        }
        return TileCacheManager.afterTileLoaded(task).tileContent
    }

    /**
     * Generate list of layers based on downloaded Capabilities
     * @return list of layers
     */
    override fun listTiles(): List<MapConfig> {
        // crs and capabilities are required. getBbox(true) may return null, and then the method
        // logs an error and returns an empty list at the end.
        val crsCode = (decorator.provider as WmsProvider).crs!!.epsgCode
        var bounds = (decorator.provider as WmsProvider).capabilities!!.layer.getBbox(true)
        if (bounds != null) {
            // This is the bounding box in the service's own CRS, if the capabilities list one
            // whose EPSG code matches; otherwise it is null.
            val box = (decorator.provider as WmsProvider).capabilities!!.layer.boundingBoxes
                .firstOrNull { it.crs.epsgCode == crsCode }
            val definition = CrsRegistry.getCrsMetadata(crsCode)
            if (LogCategories.mapTiles.minPriority.value <= 3) {
                (Logger.logger ?: LoggerDefault).debug(
                    Logger.buildTag(LogCategories.mapTiles, null),
                    "generateLayers(), CRS: $crsCode, proj: ${definition?.proj4}, bbox: $bounds" +
                        ", bboxCrs: $box",
                    null,
                )
            }
            // Without CRS metadata there is no proj4 string for the grids, so no layers are
            // produced.
            if (definition == null) {
                if (LogCategories.mapTiles.minPriority.value <= 6) {
                    (Logger.logger ?: LoggerDefault).error(
                        Logger.buildTag(LogCategories.mapTiles, null),
                        "generateLayers(), unable to get definition of " +
                            "${(decorator.provider as WmsProvider).crs!!.epsgCode} projection",
                        null,
                    )
                }
                return emptyList()
            }
            val projection = definition.proj4

            // world-wide bounds in 3857 without own bbox: use bounds of the CRS itself
            if (crsCode == 3857 && bounds.width() == 360.0 && bounds.height() == 180.0 && box == null) {
                val crsBounds = CrsRegistry.getCrsMetadata(crsCode)?.boundsWgs84
                // The projected rectangle only decides whether the replacement happens. If the
                // metadata has no WGS84 bounds, or the projection throws, runCatching yields null
                // and bounds stay as they were.
                val projected = if (crsBounds != null) {
                    runCatching {
                        val transform = CrsTransforms.getTransform(4326, crsCode)
                        val coords = transform.forward(
                            doubleArrayOf(crsBounds.west, crsBounds.south, crsBounds.east, crsBounds.north)
                        )
                        GeoRect(coords[0], coords[3], coords[2], coords[1])
                    }.getOrNull()
                } else {
                    null
                }
                if (projected != null) {
                    if (LogCategories.mapTiles.minPriority.value <= 3) {
                        (Logger.logger ?: LoggerDefault).debug(
                            Logger.buildTag(LogCategories.mapTiles, null),
                            "generateLayers(), invalid bounds for 3857, using CrsBounds",
                            null,
                        )
                    }
                    // bounds take the WGS84 degrees of the CRS, with north as top and south as
                    // bottom, in the same argument order as the GeoRect built above.
                    bounds = GeoRect(crsBounds!!.west, crsBounds.north, crsBounds.east, crsBounds.south)
                }
            }

            val cachedLayers = decorator.items
            if (cachedLayers != null) {
                val cachedCrsCode = decorator.versionCached
                // Cached grids are reused only when both the cached CRS code and the cached bounds
                // equal the current ones; after a change to either, the grids are rebuilt below.
                if (cachedCrsCode != null && cachedCrsCode == crsCode && decorator.boundingRect == bounds) {
                    if (LogCategories.mapTiles.minPriority.value <= 3) {
                        (Logger.logger ?: LoggerDefault).debug(
                            Logger.buildTag(LogCategories.mapTiles, null),
                            "  generateLayers(), using cache",
                            null,
                        )
                    }
                    @Suppress("UNCHECKED_CAST")
                    return cachedLayers as List<MapConfig>
                }
            }

            val layers = ArrayList<MapConfig>()
            for (zoom in MapConfig.ZOOM_RANGE) {
                // the standard web grid of this zoom spans 360 degrees
                val pixelsPerDegree = MapUtils.getMapConfig(zoom).xMax / 360.0
                val width: Long
                val rows: Long
                val tileHeight: Int
                // A box in EPSG:3857 has its extent in meters, so the extent is first divided by
                // meters per degree: 1,111,949 m becomes about 10 degrees.
                if (box != null && crsCode == 3857) {
                    // 111194.92664455873 = meters per degree on the equator
                    width = (((box.maxX - box.minX) / 111194.92664455873 * pixelsPerDegree /
                        (decorator.provider as WmsProvider).tileWidth).toInt() + 1).toLong() *
                        (decorator.provider as WmsProvider).tileWidth
                    rows = (((box.maxY - box.minY) / 111194.92664455873 * pixelsPerDegree /
                        (decorator.provider as WmsProvider).tileHeight).toInt() + 1).toLong()
                    tileHeight = (decorator.provider as WmsProvider).tileHeight
                } else {
                    // Tile counts round down and then add one, so there is always at least one
                    // tile, and an exact fit also gains one. For example, 10 degrees at 2.844 px
                    // per degree is 28.4 px, which is 0 tiles of 256 plus one, giving width 256;
                    // exactly 2.0 tiles would become 3.
                    val columns = ((bounds.width() * pixelsPerDegree /
                        (decorator.provider as WmsProvider).tileWidth).toInt() + 1).toLong()
                    width = (decorator.provider as WmsProvider).tileWidth * columns
                    rows = ((bounds.height() * pixelsPerDegree /
                        (decorator.provider as WmsProvider).tileHeight).toInt() + 1).toLong()
                    tileHeight = (decorator.provider as WmsProvider).tileHeight
                }
                // Height, like width, is always a whole number of tiles.
                val height = rows * tileHeight

                val config = MapConfig()
                config.zoomLevel = zoom
                config.xMax = width
                config.yMax = height
                config.resolutionX = (decorator.provider as WmsProvider).tileWidth.toFloat()
                config.resolutionY = (decorator.provider as WmsProvider).tileHeight.toFloat()
                config.projection = projection
                // The pixel corners are tied to geographic corners: (0,0) is the top-left with the
                // smallest x and the largest y, and (width,height) is the bottom-right with the
                // largest x and the smallest y.
                if (box != null) {
                    config.calibrationPoints.add(CalibrationPoint(0.0, 0.0, box.minX, box.maxY))
                    config.calibrationPoints.add(CalibrationPoint(width.toDouble(), 0.0, box.maxX, box.maxY))
                    config.calibrationPoints.add(CalibrationPoint(0.0, height.toDouble(), box.minX, box.minY))
                    config.calibrationPoints.add(
                        CalibrationPoint(width.toDouble(), height.toDouble(), box.maxX, box.minY)
                    )
                } else {
                    config.calibrationPoints.add(CalibrationPoint(0.0, 0.0, bounds.left, bounds.top))
                    config.calibrationPoints.add(CalibrationPoint(width.toDouble(), 0.0, bounds.right, bounds.top))
                    config.calibrationPoints.add(
                        CalibrationPoint(0.0, height.toDouble(), bounds.left, bounds.bottom)
                    )
                    config.calibrationPoints.add(
                        CalibrationPoint(width.toDouble(), height.toDouble(), bounds.right, bounds.bottom)
                    )
                    // useDatum is set only when calibrating from bounds, not from the box in the
                    // service's own CRS.
                    config.useDatum = true
                }
                // Zoom levels whose config fails isValid() are left out, so the list can be
                // shorter than ZOOM_RANGE, or empty.
                if (config.isValid()) {
                    layers.add(config)
                }
            }

            // The cache keys are written together with a copy of the list, so later changes to the
            // returned list do not alter the cached one.
            decorator.versionCached = crsCode
            decorator.boundingRect = bounds
            decorator.items = ArrayList<Any>(layers)
            if (LogCategories.mapTiles.minPriority.value <= 3) {
                (Logger.logger ?: LoggerDefault).debug(
                    Logger.buildTag(LogCategories.mapTiles, null),
                    "generateLayers(), returning ${layers.size} layers",
                    null,
                )
            }
            return layers
        }

        if (LogCategories.mapTiles.minPriority.value <= 6) {
            (Logger.logger ?: LoggerDefault).error(
                Logger.buildTag(LogCategories.mapTiles, null),
                "generateLayers(), unable to get valid bbox",
                null,
            )
        }
        return emptyList()
    }
}
