package app.map.layers

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import app.camera8.splitTrimmed
import app.connectivity.StringUtils
import app.convert.LooseValueParser
import app.crs.ProjStrings
import app.dispatch2.MapUtils
import app.dispatch8.OnlineMapUtils
import app.dispatch8.OnlineMapValidity
import app.dispatch8.PurchaseMapDownloader
import app.graphics.IconBuilder
import app.locus.background.PaidStorage
import app.locus.util.AppHelpers
import app.maptiles.TileCacheManager
import app.maptiles.TileImageHolder
import app.maptiles.TileLoadState
import app.remoteconfig.RemoteConfigKeys
import app.storage.MapsStorage
import app.store.items.AbstractPurchaseItem
import app.store.items.ItemRegistry
import app.tiles.download.ImageResult
import app.tiles.storage.TileDatabase2
import app.tiles.storage.dayCountStart
import app.values.LazyValue
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.settings.Prefs
import org.locationtech.jts.geom.Geometry
import geometry.GeometryUtils
import map.config.ConfigFactory
import map.geo.CalibrationPoint
import app.layers.LayerInfo
import map.tile.TileRequest
import weltatra.android.locus.R
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import util.ThrowHelpers
import svg.render.LocaleConfig
import java.io.File
import kotlin.math.abs

open class OnlineMapLayer(@JvmField val mapId: Int) : TileCacheManager() {

    init {
        MapsStorage.getInstance().getSettings()
    }

    @JvmField
    var enabled: Boolean = true

    var isCustom: Boolean = false

    @JvmField
    var name: String = ""

    @JvmField
    var variant: String = ""

    // label used for displaying
    @JvmField
    var label: CharSequence = ""

    @JvmField
    var defaultPriority: Int = -1000

    private var density = MapUtils.getRasterScale()

    // scaling factor
    var scaleFactor = 1.0f

    // type of provider, defines used projection
    var providerType = 0

    // zoom specific
    open val maxZoom: Int
        get() = _maxZoom

    private var _maxZoom = 0
    @JvmField
    var minZoom: Int = 0

    // size of tile
    @JvmField
    var tileSize = 256
    open fun getDensity(): Float {
        return density
    }

    @JvmField
    var hosts: Array<String> = arrayOf(OnlineMapUtils.unspecifiedName)

    @JvmField
    var sources = intArrayOf(0)

    @JvmField
    var serverUrl: String = ""

    @JvmField
    var folder: String = ""

    @JvmField
    var keyParsed: Boolean = false
    @JvmField
    var parsedKey: Geometry? = null

    // encoded WKT area that limits the map
    @JvmField
    var status: String? = null

    // optional map layers
    @JvmField
    var layers: ArrayList<LayerInfo>? = null

    // current status in view
    @JvmField
    var status2: Visibility = Visibility.HIDDEN

    // tied to its store item: OnlineManager.forEachProvider (shown only) and getMapItems pass the
    // map on only while MapToolkit.isStoreItemAvailable reports that item as available
    @JvmField
    var dirty: Boolean = false

    /**
     * Created on first access and then reused. The cast relies on the lambda's return type.
     */
    val sqlProviderLazy = LazyValue {
        OnlineMapValidity(this)
    }
    val sqlProvider: OnlineMapValidity
        get() = sqlProviderLazy.value as OnlineMapValidity

    val webProviderLazy = LazyValue {
        PurchaseMapDownloader(this)
    }
    val webProvider: PurchaseMapDownloader
        get() = webProviderLazy.value as PurchaseMapDownloader

    // cached values
    var cachedConfig: MapConfig? = null

    var cachedZoomSteps = 0

    var wrapTileCount = 0

    val requestFactoryLazy = LazyValue { TileStorage(this) }
    val requestFactory: TileStorage
        get() = requestFactoryLazy.value as TileStorage

    @JvmField
    var tileCache = ConfigFactory.create()

    /** Ids of the store areas the map belongs to; a map with areas is not simple. */
    @JvmField
    var areaInfo: MapIdList? = null

    @JvmField
    var palette: AbstractPurchaseItem = ItemRegistry.trialItem

    @JvmField
    var levels: IntArray? = null

    // set by OnlineManager.createMap (the Osmapa.pl maps); nothing in this version reads it yet
    @JvmField
    var overlay: Any? = null

    constructor(
        url: String,
        mapId: Int,
        minZoom: Int,
        maxZoom: Int,
        tileSize: Int,
        providerType: Int,
        sourceParams: String,
    ) : this(mapId) {
        this.minZoom = minZoom
        // Goes through setMaxZoom so that a subclass override also applies during construction.
        setMaxZoom(maxZoom)
        this.tileSize = tileSize
        this.providerType = providerType
        // Both providers get the same URL and parameters. They differ only in how they are used
        // later.
        sqlProvider.setUrl(url, sourceParams)
        webProvider.setUrl(url, sourceParams)
    }

    open fun onReset() {

    }

    fun isSimple(): Boolean {
        // Web providers with a positive maxItems count as simple whenever there are no layers.
        // Otherwise store areas, a purchase tile item or subscription items make the map not simple.
        if (webProvider.maxItems <= 0) {
            if (areaInfo != null) {
                return false
            }
            if (webProvider.hasPurchaseTileItem() || webProvider.hasSubsStoreItemIds()) {
                return false
            }
        }
        return !hasLayers()
    }

    fun canUseProvider(provider: Int): Boolean {
        // Provider 0 is refused only while the web provider offers purchase or subscription items.
        // Every other provider is always accepted.
        return provider != 0 || (!webProvider.hasPurchaseTileItem() && !webProvider.hasSubsStoreItemIds())
    }

    final override fun createTileSource(layer: LayerInfo, left: Int, top: Int, zoom: Int): LocaleConfig {
        val storage = requestFactory
        val list = ArrayList<LayerInfo>()
        list.add(layer)
        return storage.loadTileLayers(
            storage.store, list,
            left, top, zoom, false
        )
    }

    final override fun createShadedSource(tile: TileRequest): LocaleConfig {
        val storage = requestFactory
        val owner = storage.map
        val zoom = tile.zoom
        // tiles outside of the allowed area are not loaded
        if (owner.getParsedKey(zoom) != null && tile.tileGeometry != null) {
            val key = owner.getParsedKey(zoom)
            val area = tile.tileGeometry
            if (!GeometryUtils.intersects(key, area!!.getShape())) {
                return LocaleConfig().apply { state = TileLoadState.NOT_ALLOWED }
            }
        }
        return storage.loadTileLayers(storage.store, tile.getLoadedItems(), tile.x, tile.y, tile.zoom, true)
    }

    final override fun mergeTiles(tile: TileRequest, drawableItems: ArrayList<ImageResult>, drawables: ArrayList<*>): ImageResult? {
        val storage = requestFactory
        return storage.renderTiles(storage.store, tile, drawableItems, drawables, false)
    }

    final override fun saveTile(tileRequest: TileRequest, bytes: ByteArray?): Boolean {
        val storage = requestFactory
        return storage.limitNumberOfTiles2(storage.store, tileRequest, bytes, false)
    }

    final override fun isCacheEnabled(): Boolean {
        // Int.MAX_VALUE marks the cache as off, so calling clearCache makes this return false.
        return webProvider.maxItems != Int.MAX_VALUE
    }

    final override fun clearCache() {
        webProvider.resetMaxItems(Int.MAX_VALUE)
        webProvider.setLimitThreads2(5)
    }

    /**
     * Appends a layer to the map. Input layer parameters are overridden to
     * correspond to a specific map ID.
     *
     * @param layer layer file.
     */
    fun addLayer(layer: LayerInfo) {
        if (layers == null) {
            layers = ArrayList<LayerInfo>()
        }
        // The key is scoped by map, for example mapId 3 and layer id 7 give
        // "KEY_B_MAP_LAYER_TYPE_m3_v0_l7". The same layer therefore keeps separate settings in
        // each map. An existing prefKey is overwritten.
        layer.prefKey = "KEY_B_MAP_LAYER_TYPE_m" + mapId + "_v0_l" + layer.id
        layers?.add(layer)
    }

    fun hasLayers(): Boolean {
        val list = layers
        return list != null && !list.isEmpty()
    }

    val iconDrawable: Drawable
        get() {
            val resId = iconResId
            if (resId == 0) {
                return AppHelpers.createBitmapDrawable(
                    OnlineManager.getMapIcon(name), null)
            }
            return IconBuilder().apply {
                iconResId = -1
                iconResId = resId.takeIf { it != 0 } ?: R.drawable.var_empty
            }.buildDrawable()
        }
    @JvmField
    var iconResId: Int = 0

    /**
     * Label of the map extended by the label of the background map.
     */
    fun getFullLabel(): SpannableStringBuilder {
        val builder = SpannableStringBuilder(label)
        val background = sqlProvider.backMap
        if (background != null) {
            val backgroundLabel = background.getFullLabel()
            if (StringUtils.hasText(backgroundLabel)) {
                // The background label is added only if this label does not already contain it.
                // For example, "Topo" with background "OSM" gives "Topo, OSM".
                if (!builder.toString().contains(backgroundLabel)) {
                    if (builder.length > 0) {
                        builder.append(", ")
                    }
                    builder.append(backgroundLabel)
                }
            }
        }
        return builder
    }

    /**
     * Display name of the map, as the map details and the tile-file maps show it: the label
     * extended by the background map's label ([getFullLabel]).
     */
    fun buildDisplayName(): CharSequence = getFullLabel()

    fun getFolderUrl(): String {
        // With an empty folder the default URL is used instead of baseUrl plus folder.
        if (StringUtils.hasText(folder)) {
            return RemoteConfigKeys.mapsOverviewDirUri.getString() + folder
        }
        return RemoteConfigKeys.mapsOverviewUnknownUri.getString()
    }

    @Synchronized
    open fun getConfigForZoom(zoomLevel: Int): MapConfig {
        var cfg = cachedConfig
        // One config is cached and rebuilt whenever a different zoom is asked for. Alternating
        // zooms therefore rebuild it each time. Synchronized because the cache is shared between
        // callers.
        if (cfg == null || cfg.zoomLevel != zoomLevel) {
            val range = MapConfig.ZOOM_RANGE
            require(zoomLevel in range) { "Zoom level $zoomLevel out of range [$range]" }
            // Grid size is 2^zoom in both axes. For example, zoom 10 gives xMax = yMax = 1024 and
            // the name "2", which is zoom - 8.
            val factor = abs(1L shl zoomLevel)
            cfg = MapConfig()
            cfg.name = (zoomLevel - 8).toString()
            cfg.zoomLevel = zoomLevel
            cfg.xMax = factor
            cfg.yMax = factor
            cfg.resolutionX = tileSize.toFloat()
            cfg.resolutionY = tileSize.toFloat()
            when (providerType) {
                0, 1, 4, 5, 100 -> cfg.setProjection(ProjStrings.defaultProj())
                2, 3 -> cfg.projection = "+proj=merc +lon_0=0 +k=1 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m +no_defs"
                else -> cfg.projection = ProjStrings.longlatProj()
            }

            // The four corners of the grid are tied to the projected extent. Grid y grows downward
            // while projected y falls, so grid row 0 maps to +20037508.343.
            cfg.calibrationPoints.add(CalibrationPoint(0.0, 0.0, -20037508.343, 20037508.343))
            cfg.calibrationPoints.add(
                CalibrationPoint(
                    factor.toDouble(), 0.0, 20037508.343,
                    20037508.343
                )
            )
            cfg.calibrationPoints.add(
                CalibrationPoint(0.0, factor.toDouble(), -20037508.343, -20037508.343)
            )
            cfg.calibrationPoints.add(
                CalibrationPoint(
                    factor.toDouble(), factor
                        .toDouble(), 20037508.343, -20037508.343
                )
            )
            cfg.confirmLoad2()
            // Scaling replaces the config. The original scale value is copied back so it survives
            // the scaling.
            if (scaleFactor != 1.0f) {
                val scale: Float = cfg.scale
                cfg = cfg.scaled(scaleFactor)
                cfg.scale = scale
            }
            cachedConfig = cfg
        }
        return cfg
    }

    /**
     * The zoom argument is not used. The area is decoded once and kept, including a null result,
     * because keyParsed is set before decoding. If decoding throws, later calls return null.
     */
    open fun getParsedKey(zoomLevel: Int): Geometry? {
        if (keyParsed) {
            return parsedKey
        }
        keyParsed = true
        val key = status
        if (!key.isNullOrEmpty()) {
            val bytes = app.assets.AssetUtils.loadAsset(key)
            if (bytes.isNotEmpty()) {
                parsedKey = GeometryUtils.fromWkt(String(bytes))
                return parsedKey
            }
        }
        return null
    }

    open fun isLayerAllowed(type: OnlineMode): Boolean {
        return true
    }

    /**
     * Add map tile requests to list.
     *
     * @param config
     * actual map configuration.
     * @param tiles
     * list with tiles.
     * @param tileX
     * requested X bound box.
     * @param tileY
     * requested Y bound box.
     * @param forceDownload
     * `true` to use the web provider, `false` to use the local one.
     */
    @Synchronized
    fun addTileRequests(
        config: MapConfig,
        tiles: ArrayList<TileImageHolder>,
        tileX: Int,
        tileY: Int,
        forceDownload: Boolean,
    ) {
        // requests of the background map go first
        (if (!forceDownload) sqlProvider.backMap else webProvider.backMap)?.addTileRequests(
            config, tiles, tileX, tileY,
            forceDownload
        )
        val list = layers?.takeIf { it.isNotEmpty() }
        if (list != null) {
            for (layer in list) {
                // Disabled layers are skipped for display but still fetched when downloading. When
                // layers exist, no request without a layer is made.
                if (layer.isEnabled() || forceDownload) {
                    val item: TileImageHolder? = createTileRequest(config, layer, tileX, tileY, forceDownload)
                    if (item != null) {
                        tiles.add(item)
                    }
                }
            }
            return
        }
        val item: TileImageHolder? = createTileRequest(config, null, tileX, tileY, forceDownload)
        if (item != null) {
            tiles.add(item)
        }
    }

    /**
     * Create tile request based on all informations.
     *
     * @param cfg
     * actual configuration for map.
     * @param layer
     * if null no layer informations, else map layers.
     * @param tileX
     * X position of tile we want to load.
     * @param tileY
     * Y position of tile we want to load.
     * @param forceDownload
     * `true` to use the web provider, `false` to use the local one.
     * @return created request or `null` if not available
     */
    open fun createTileRequest(
        cfg: MapConfig, layer: LayerInfo?, tileX: Int,
        tileY: Int, forceDownload: Boolean,
    ): TileImageHolder? {
        if (isMapZoomAvailable(cfg.zoomLevel)) {
            val tileUrl = if (forceDownload) webProvider.getTileUrl(
                tileX, tileY,
                cfg.zoomLevel
            ) else sqlProvider.getTileUrl(tileX, tileY, cfg.zoomLevel)
            // "{layer}" in the template is replaced by the layer's parameter before the buildUrl
            // hook runs. An empty result gives no request.
            val url =
                buildUrl(
                    if (layer != null) tileUrl.replace(
                        "{layer}", layer.urlParam, false
                    ) else tileUrl, tileX, tileY, cfg.zoomLevel,
                    forceDownload
                )
            // A URL that is empty or malformed (a server part that a selector left empty, as for
            // the maps without a definition: README) gives no request; it is logged below.
            val httpUrl = url.toHttpUrlOrNull()
            if (httpUrl != null) {
                val requestBuilder = HttpUtils.newRequestBuilderFor(httpUrl.newBuilder().build())

                if (forceDownload) {
                    webProvider.applyHeaders(requestBuilder)
                } else {
                    sqlProvider.applyHeaders(requestBuilder)
                    // The provider's own read timeout (whole seconds, rounded up), read by the
                    // HTTP client's timeout interceptor.
                    if (sqlProvider.timeoutMs > 0) {
                        HttpUtils.setReadTimeoutTag(requestBuilder, ((sqlProvider.timeoutMs + 999) / 1000).toLong())
                    }
                }

                requestBuilder.addHeader("mapId", mapId.toString())
                // The layer is attached so the loaded tile can be matched back to its layer; it is
                // null for maps without layers.
                return TileImageHolder(requestBuilder).apply { cacheEntry = layer }
            } else {
                val category = LogCategories.mapTiles
                if (category.minLevel.priority <= 5) {
                    val logger = Logger.instance ?: LoggerDefault
                    logger.warn(
                        Logger.tag(category, null),
                        "getTileRequest($cfg, $layer, $tileX, $tileY, $forceDownload), invalid Url", null
                    )
                }
            }
        } else {
            val category = LogCategories.mapTiles
            if (category.minLevel.priority <= 5) {
                val logger = Logger.instance ?: LoggerDefault
                logger.warn(
                    Logger.tag(category, null),
                    "getTileRequest($cfg, $layer, $tileX, $tileY, $forceDownload), zoom not available", null
                )
            }
        }
        return null
    }

    open fun getDatabasePath(): String {
        val directory: String = Prefs.getDirectoryW().directory2.getPath2()!!
        // The file name joins name and variant with "_", for example "osm" with variant "v2" gives
        // "osm_v2.sqlitedb" in the maps directory.
        return File(directory, name + "_" + variant + ".sqlitedb").absolutePath
    }

    fun createInfo(dbFilePath: String): TileDatabase2 {
        MapsStorage.ensureLoaded()
        return TileDatabase2(8, dbFilePath, true, hasLayers())
    }

    /**
     * Builds new URL for online basemap source. Default implementation keeps URL
     * intact.
     *
     * @param tileSource
     * generic source of tile
     * @param left
     * number X of Tile
     * @param top
     * number Y of Tile
     * @param zoom
     * number Zoom of Tile
     * @param downloadIfNotAvailable
     * `true` if the web provider is used
     * @return URL of online tileset
     */
    open fun buildUrl(
        tileSource: String,
        left: Int,
        top: Int,
        zoom: Int,
        downloadIfNotAvailable: Boolean,
    ): String {
        return tileSource
    }

    /**
     * Get all zoom levels included in the provider.
     *
     * @return zoom levels present for the map
     */
    open val zoomSteps: IntArray
        get() {
            // Lists every zoom from minZoom to maxZoom inclusive, for example min 3 and max 5 give
            // [3, 4, 5].
            val result = IntArray(this.maxZoom - minZoom + 1)
            var added = 0
            for (zoom in minZoom..this.maxZoom) {
                result[added++] = zoom
            }
            return result
        }

    fun checkLayers() {
        // ensure layers are defined for sqlite and remote source
        val localUsed = sqlProvider.url.contains("{layer}")
        val remoteUsed = webProvider.url.contains("{layer}")
        if (localUsed != remoteUsed) {
            ThrowHelpers.invalidArgument("Incorrectly defined layers for provider: $name")
        } else if (localUsed && layers.isNullOrEmpty()) {
            ThrowHelpers.illegalArgument("No layers defined")
        }
    }

    /**
     * Returns the tile unchanged when wrapping is off. Otherwise the tile count is (1 shl zoom) /
     * tileSize, for example zoom 10 with tileSize 256 gives 1024 / 256 = 4, and the result is
     * cached for one zoom at a time.
     */
    fun wrapTileIndex(tile: Int, zoom: Int): Int {
        if (!this.isWrapEnabled) {
            return tile
        }
        var max: Int
        if (zoom == this@OnlineMapLayer.cachedZoomSteps) {
            max = this@OnlineMapLayer.wrapTileCount
        } else {
            max = ((1L shl zoom) / tileSize).toInt()

            this@OnlineMapLayer.cachedZoomSteps = zoom
            this@OnlineMapLayer.wrapTileCount = max
        }

        var absTile = tile
        // Negative indexes count back from the end: with max 4, tile -1 gives 4 - 1 = 3. Tile -4
        // gives 4 - 0 = 4, which the final modulo turns into 0.
        if (absTile < 0) {
            absTile = max - abs(absTile) % max
        }

        return absTile % max
    }

    open val isWrapEnabled: Boolean
        get() = true

    /**
     * Get the map layer ID.
     */
    open fun getMapId(): Int {
        return mapId
    }

    open val attribution: String?
        get() = null

    fun setStatus(status: Visibility) {
        val oldStatus = this.status2

        // status can't be changed from the first two states
        if (oldStatus.ordinal == 0 || oldStatus.ordinal == 1) {
            val category = LogCategories.mapTiles
            if (category.minLevel.priority <= 5) {
                val logger = Logger.instance ?: LoggerDefault
                logger.warn(
                    Logger.tag(category, null),
                    "set status of $mapId from $oldStatus to $status not allowed!", null
                )
            }
            return
        }

        this.status2 = status
    }

    /**
     * Set background map of this layer.
     *
     * @param backgroundId ID of the background map
     */
    fun setBackground(backgroundId: Int) {
        val background = OnlineManager.INSTANCE.getMap(backgroundId)
        // A missing background is logged but still passed on, which clears any background the
        // providers held.
        if (background == null) {
            val category = LogCategories.mapTiles
            if (category.minLevel.priority <= 5) {
                val logger = Logger.instance ?: LoggerDefault
                logger.warn(
                    Logger.tag(category, null),
                    "setBackground(null, $background), NULL background layer for online, prov: $this", null
                )
            }
        }
        sqlProvider.setBackMap(background)
        webProvider.setBackMap(background)
    }

    /**
     * Check if map is available for certain zoom level.
     */
    open fun isMapZoomAvailable(zoom: Int): Boolean {
        // Both bounds are inclusive. A request outside them is logged at debug level and refused.
        if (zoom >= minZoom && zoom <= maxZoom) {
            return true
        }
        val category = LogCategories.mapTiles
        if (category.minLevel.priority <= 3) {
            val logger = Logger.instance ?: LoggerDefault
            logger.debug(
                Logger.tag(category, null),
                "isMapZoomAvailable($zoom), not available for $name - $variant", null
            )
        }
        return false
    }

    /**
     * Retrieve information if map is shown
     *
     * @return `true` if map is shown
     */
    val isVisibleSetting: Boolean
        get() {
            val prefs = PaidStorage.prim
            // Visibility is stored per map and defaults to true when it has never been set.
            val key = "KEY_B_ONLINE_MAP_VISIBLE_ID_$mapId"
            MapsStorage.getInstance().getSettings()
            return prefs.getValue(true, key)
        }


    /**
     * Store visibility of online layer.
     *
     * @param visible
     * new visibility
     */
    fun setVisibleSetting(visible: Boolean) {
        PaidStorage.prim.putPref(visible, "KEY_B_ONLINE_MAP_VISIBLE_ID_$mapId")
    }

    /**
     * Obtain information if this provider is currently visible in UI (following
     * current map status) or is hidden.
     */
    val isShown: Boolean
        get() = status2 == Visibility.VISIBLE && isVisibleSetting

    open fun isConfirmed(): Boolean {
        // Defaults to false. The key ends with "v0" appended directly to the id, for example id 12
        // gives "KEY_B_ONLINE_MAP_CONFIRMED_ID_12v0".
        return PaidStorage.prim.getValue(false, "KEY_B_ONLINE_MAP_CONFIRMED_ID_" + mapId + "v0")
    }

    fun markConfirmed() {
        PaidStorage.prim.putPref(true, "KEY_B_ONLINE_MAP_CONFIRMED_ID_" + mapId + "v0")
    }

    /**
     * Obtain how many tiles were downloaded today.
     *
     * @return associated number.
     */
    fun getTodayDownloaded2(currentTimestamp: Long): Int {
        try {
            val value: String = PaidStorage.prim
                .getValue("", "KEY_S_ONLINE_MAP_DOWNLOADED_$mapId")

            if (!value.isBlank()) {
                val resultArr = value.splitTrimmed('#')
                // Whole days since dayCountStart. For example, 90,000,000 ms after the start is 25
                // hours, which is day 1. This must match markDownloaded, or the stored day never
                // compares equal.
                val day = ((currentTimestamp - dayCountStart) / 1000L / 3600L).toInt() / 24
                // The stored value is "day#count". A count from any other day reads as 0, so the
                // counter restarts each day. A value with no '#' throws inside the try and also
                // yields 0.
                if (day == LooseValueParser.parseIntOr(0, resultArr[0])) {
                    return LooseValueParser.parseIntOr(0, resultArr[1])
                }
            }

        } catch (e: java.lang.Exception) {
            val category = LogCategories.mapTiles
            if (category.minLevel.priority <= 5) {
                val logger = Logger.instance ?: LoggerDefault
                logger.warn(Logger.tag(category, null), "getTodayDownloaded($currentTimestamp)", e)
            }
        }
        return 0
    }

    /**
     * Stores number of tiles downloaded today.
     *
     * @param count
     * number of downloaded tiles.
     * @param currentTimestamp
     * current time.
     */
    fun markDownloaded(count: Int, currentTimestamp: Long) {
        val prefs = PaidStorage.prim
        val key = "KEY_S_ONLINE_MAP_DOWNLOADED_$mapId"
        val day = ((currentTimestamp - dayCountStart) / 1000L / 3600L).toInt() / 24
        // Overwrites the previous value. The count is stored as given, not added to today's total.
        prefs.putPref(day.toString() + "#" + count, key)
    }

    /**
     * Set new scale factor and reduce density accordingly.
     *
     * @param scale
     * new scale factor
     */
    fun updateScaleFactor(scale: Float) {
        // Density is reduced by the scale but never below 1. For example, density 3 with scale 2
        // gives 1.5, and scale 4 gives 0.75, which is raised to 1.0.
        setDensity(Math.max(getDensity() / scale, 1.0f))
        scaleFactor = scale
    }

    /**
     * Get layers of the background map followed by layers of this map.
     *
     * @return list of layers or `null` if this map has no layers
     */
    fun getAllLayers(): ArrayList<LayerInfo>? {
        // Returns null when this map has no layers, even if its background map has some.
        // Background layers come before this map's own.
        val list = layers?.takeIf { it.isNotEmpty() } ?: return null
        val result = ArrayList<LayerInfo>()
        val background = sqlProvider.backMap
        if (background != null) {
            val backgroundLayers = background.getAllLayers()
            if (backgroundLayers != null) {
                result.addAll(backgroundLayers)
            }
        }
        result.addAll(list)
        return result
    }

    open fun setMaxZoom(zoom: Int) {
        this._maxZoom = zoom
    }

    /**
     * Whether the map's tiles come from the app's own built-in sources rather than a third-party
     * server. Plain online maps are not; OnlineMapProvider reports its blank type-6 variants.
     */
    open fun isInternalSource(): Boolean = false

    open fun setDensity(density: Float) {
        this.density = density
    }
}
