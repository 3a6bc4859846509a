package app.mapdownload3

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account2.RefreshPolicy
import app.account2.UserManager2
import app.auth3.ProductsRequest
import app.auth3.StoreMenuType
import app.common.AppUtils
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dialog.DialogBuilder
import app.dialog.EventViewModel
import app.dialog.onPositive as positiveButtonAction
import app.mapdownload3.StoreItemTexts as StoreItemUtils
import callback.DownloadCallback
import exceptions.MapConfigException
import app.mapdownload3.UserProfileCallback
import org.locationtech.jts.geom.Geometry
import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer
import app.picker.StoragePaths
import app.store.ui.StoreGridItemViewHolder
import app.store.ui.StoreViewMode
import app.ui.helpers.AppHelpers
import app.ui4.DialogType
import app.ui4.DialogBuilder as MessageDialog
import app.dialog.OnDialogButtonClick
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.features.mapDownload.MapDownloadConfig
import com.dradenia.locus.features.mapDownload.MapDownloadService
import com.dradenia.locus.settings.Prefs
import app.actions.DetailScreen
import geometry.GeometryUtils
import java.io.File
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import weltatra.android.locus.R

/**
 * ViewModel for the map download screen.
 *
 * Holds current download settings [downloadConfigs], handles state management
 * and store profile data.
 */
class MapDownloadViewModel(
        savedStateHandle: SavedStateHandle): EventViewModel() {

    /** Current download configurations. */
    val downloadConfigs: ArrayList<MapDownloadConfig>?

    /** Current map name. */
    var mapName: String = ""

    /** Current downloader mode. */
    var mode = 1

    /** The downloader [mode] under the name the download-config screen and its spinner use. */
    var downloadMode: Int
        get() = mode
        set(value) {
            mode = value
        }

    /**
     * Maps download in small mode.
     */
    @JvmField
    var isSmallMapsOnly = false

    /** Source of maps available for download. */
    val mapSource: OnlineMapLayer?

    /** Geometry of maps available for download. */
    val geometry: Geometry?

    /** Currently available quota to download for user. */
    var availableQuota = 0L

    /** Calculated estimated map download size. */
    var estimatedSize = 0.0

    /** Pending download counter on server manager. */
    var pendingDownloadId = 0L
        get() = downloadId
        set(value) { field = value; downloadId = value }

    /** Final cost of the currently pending download in LoCoins. */
    var pendingCost = 0L
        get() = cost
        set(value) { field = value; cost = value }

    /** Pending order ID if the download requires purchase. */
    var pendingOrderId = 0L
        get() = orderId
        set(value) { field = value; orderId = value }

    /** [pendingDownloadId] as MapDownloadService's counting pass writes it. */
    @JvmField
    var downloadId = 0L

    /** [pendingCost] as MapDownloadService's counting pass writes it. */
    @JvmField
    var cost = 0L

    /** [pendingOrderId] as MapDownloadService's counting pass writes it. */
    @JvmField
    var orderId = 0L

    /** Profile details of current shop item, which is the part of this map download. */
    var storeItemDetail: StoreDataItemDetail? = null

    /** LoCoins stored in user profile. */
    var userProfileStore: UserProfileStore? = null

    /** Period of maps retention in days. */
    @JvmField
    var retentionDays = 90

    /** Callback called from download. */
    @Volatile
    @JvmField
    var downloadCallback: DownloadCallback? = null

    /** Current state of cancellation */
    @Volatile
    var downloadCancelled = false
        get() = cancelled
        set(value) { field = value; cancelled = value }

    /** [downloadCancelled] as MapDownloadService reads it. */
    @Volatile
    @JvmField
    var cancelled = false

    /** Whether the download was started in quiet mode. */
    @JvmField
    var autoStart = false

    /** Prepared output file.*/
    @JvmField
    var outputFile: File? = null

    /** Current screen state. */
    @JvmField
    val uiState = MutableStateFlow(ScreenState(false, null, 0L))

    /** Read-only [uiState] observed by the UI. */
    val uiStateFlow: StateFlow<ScreenState> = uiState.asStateFlow()

    /** Preset name received in saved state. */
    var presetName: String = ""

    init {
        // Load [mapSource] from ID.
        val mapId = savedStateHandle.get<Int>("EXTRA_MAP_ID") ?: 0
        // A missing map ID falls back to 0.
        mapSource = OnlineManager.INSTANCE.getMap(mapId)

        // Load geometry from WKB bytes
        val geomBytes: ByteArray? = savedStateHandle["EXTRA_GEOMETRY"]
        geometry = geomBytes?.let { GeometryUtils.INSTANCE.fromWkb(it) }
        // A missing or unreadable geometry is only logged; the screen continues with
        // downloadConfigs left null.
        if (geometry == null) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 5) {
                (Logger.instance ?: LoggerDefault)
                    .w(Logger.createTag(category, null), "init(), invalid geometry object", null)
            }
        }

        presetName = savedStateHandle.get<String>("EXTRA_PRESET_NAME") ?: ""

        // Load preselected zoom levels
        val preselectZooms: IntArray? =
            savedStateHandle.get("EXTRA_PRESELECT_ZOOMS")

        // Build initial download configs from loaded map + geometry
        downloadConfigs =
            if (mapSource != null && geometry != null) {
                val configs = arrayListOf<MapDownloadConfig>()
                // All configs of this screen share one file name, a hash of the current time in
                // milliseconds.
                val fileName = AppHelpers.sha1Hex(System.currentTimeMillis().toString())
                for (zoomStep in mapSource.zoomSteps) {
                    // Skip excluded zoom levels
                    if (mapSource.levels?.any { it == zoomStep - 8 } == true) continue
                    // A level whose config throws is logged and skipped, so the list can be empty
                    // but still not null.
                    val config = try {
                        MapDownloadConfig(0, mapSource, geometry, zoomStep, fileName)
                    } catch (e: MapConfigException) {
                        val category = LogCategory.GENERAL
                        if (category.minLevel.priority <= 3) {
                            (Logger.instance ?: LoggerDefault)
                                .debug(Logger.buildTag(category, null), "createMocItems()", e)
                        }
                        continue
                    }
                    // Default visibility keeps only levels under 5000 tiles: 4999 is shown, 5000
                    // is hidden.
                    config.visible = config.getTileCount() < 5000L
                    // When preselected zooms are given they fully replace the tile-count rule, so
                    // a small level not in the list is hidden.
                    preselectZooms?.let { config.visible = it.contains(zoomStep) }
                    configs.add(config)
                }
                configs
            } else {
                null
            }

        // Load map name async if no preset name was provided
        if (presetName.isEmpty()) {
            if (geometry != null) {
                // The title is computed on the IO dispatcher and is fetched only when no preset
                // name was passed.
                viewModelScope.launch(Dispatchers.IO) {
                    mapName = geometry.getTitle()
                }
            }
        }
    }

    override fun onCleared() {
        // Any running download is stopped when this ViewModel is discarded.
        cancelDownloads()
        super.onCleared()
    }

    // ───── Action events and state operations ─────

    /** Stop downloading service and reset pending values. */
    fun cancelDownloads() {
        // The service is stopped only when a progress task runs, but local state below is reset in
        // every case.
        if (MapDownloadService.isDownloadRunning() && MapDownloadService.hasProgressTask()) {
            MapDownloadService.stopWithReason(2)
        }
        downloadCancelled = true
        downloadCallback = null
        // -1 marks nothing pending; checks elsewhere use > 0, so -1 counts as none.
        pendingDownloadId = -1L
        pendingCost = -1L
        pendingOrderId = -1L
        // Bumping the version makes the flow emit even when isCalculating was already false.
        uiState.update { it.copy(isCalculating = false, version = it.version + 1) }
    }

    /** Fill download configs before download start and, for a new sqlitedb map,
     * check if file with current name exists. */
    fun prepareDownload(name: String, downCallback: DownloadCallback?) {
        // Nothing happens when downloadConfigs is null.
        downloadConfigs?.let { configs ->
            val lastModifiedBorder = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(retentionDays.toLong())
            configs.forEach {
                it.mode = mode
                it.mapName = name.trim()
                it.enabled = isSmallMapsOnly
                it.sourceType = retentionDays
                it.lastModified = lastModifiedBorder
            }

            // Cleared first so a file from an earlier call cannot trigger the overwrite question.
            outputFile = null

            // Check download file existence
            if (downCallback == null) {
                // Only mode 1 without a callback gets a target file, e.g. name "Alps" gives
                // "Alps.sqlitedb" in the maps directory.
                if (mode == 1) {
                    val mapDir = Prefs.getDirectoryX().getMapsDir()
                    val fileName = name.trim() + ".sqlitedb"
                    outputFile = File(mapDir.getPath2(), fileName)
                }
            }

            outputFile?.let {
                // An existing file starts nothing until the user confirms; without a current
                // activity the download does not start at all.
                if (it.exists()) {
                    // Show overwrite question
                    AppContextHolder.currentActivity?.let { ctx ->
                        val dialog = MessageDialog(ctx, DialogType.QUESTION, null).apply {
                            setMessage(R.string.map_of_this_name_exist)
                            positiveListener = OnDialogButtonClick { _, _ ->
                                startDownloadService(null); true
                            }
                        }
                        MessageDialog.show(dialog)
                    }
                    return
                }
            }

            startDownloadService(
                downCallback = downCallback
            )
            return
        }
    }

    /** Check store product of the map source and continue with the download. */
    fun startDownload(name: String) {
        // Get map source or return
        val mapSrc = mapSource ?: return

        // A product ID is needed only for purchasable or grouped sources whose store data is not
        // loaded yet; groups use their first ID.
        val preloadedProfileId =
            if (mapSrc.webProvider.isPurchasable() || mapSrc.webProvider.isProductGroup()) {
                if (storeItemDetail == null || userProfileStore == null) {
                    when {
                        mapSrc.webProvider.isPurchasable() -> mapSrc.webProvider.productId
                        mapSrc.webProvider.isProductGroup() -> mapSrc.webProvider.productIds[0]
                        else -> 0L
                    }
                } else {
                    0L
                }
            } else {
                0L
            }

        // Verify current download detail
        if (preloadedProfileId > 0L) {
            // Get user store info, which contains information of user available points
            if (userProfileStore == null) {
                // Returns after requesting the user profile; the download does not continue from
                // this call.
                UserManager2.INSTANCE.fetchUser(1, UserProfileCallback(name, 29, this), true, RefreshPolicy.CACHED)
                return
            }

            // Get profile for preload purchase
            val cmd = ProductsRequest(StoreMenuType.SEARCH).apply {
                productId = preloadedProfileId
            }

            // Request for download detail
            AppContextHolder.currentActivity?.let { ctx ->
                ViewUtils.runAsyncWithDialog(ctx, SendEventAction(cmd, this, name, preloadedProfileId)::invoke)
            }
            return
        }

        // Start download
        startDownloadIfAvailable(name)
    }

    /**
     * Start download if the map source requires purchase and no download is pending,
     * otherwise post a message action.
     */
    fun startDownloadIfAvailable(name: String) {
        val mapSrc = mapSource ?: return
        if (mapSrc.webProvider.isPurchasable()) {
            // A pending download shows message 0 instead of a second purchase; non-purchasable
            // sources get message 1.
            if (pendingDownloadId > 0L) {
                // TODO - detailed view with, which maps actually wait to update
                val action =
                        ShowMessageAction(this, name, 0)
                ViewUtils.runOnMainThreadDelayed(0L, action)
            } else {
                runDownload(name, true)
            }
        } else {
            val action =
                ShowMessageAction(this, name, 1)
            ViewUtils.runOnMainThreadDelayed(0L, action)
        }
    }

    /**
     * Confirm download, check download limits and [prepareDownload].
     */
    fun confirmDownload(name: String) {
        // Check mapSource and context
        val mapSrc = mapSource ?: return
        // Without an activity nothing happens, not even the version bump below.
        val ctx = AppContextHolder.currentActivity ?: return
        bumpRequestCounter()

        // Download directly for product group providers
        if (mapSrc.webProvider.isProductGroup()) {
            // Product groups skip both the daily limit and the cost dialog.
            prepareDownload(name, null)
            return
        }

        // Check daily limits for providers without purchase
        if (!mapSrc.webProvider.isPurchasable()) {
            // Check download limits
            val dailyLimit = mapSrc.webProvider.dailyLimit
            val downloadedToday = mapSrc.getTodayDownloaded2(System.currentTimeMillis())

            // Check current download limit
            // TODO - should be count of currently selected maps without pending purchases
            val todoDownload = if (pendingDownloadId > 0) pendingCost else availableQuota
            // Remaining allowance is dailyLimit minus today's downloads, e.g. 100 - 80 = 20, so 25
            // pending opens the dialog; confirming it still downloads past the limit.
            if (todoDownload > (dailyLimit - downloadedToday)) {
                val message = ResourceUtils.getStringFormat(arrayOf<Any>(mapSrc.webProvider.dailyLimit),
                    R.string.map_download_limit_X)
                val dialog = MessageDialog(ctx, DialogType.QUESTION, null).apply {
                    setMessage(message)
                    positiveListener = OnDialogButtonClick { _, _ ->
                        // Start download after positive action
                        prepareDownload(name, null); true
                    }
                }
                MessageDialog.show(dialog)
                return
            }

            prepareDownload(name, null)
            return
        }

        // Check availability of store data
        val detail = storeItemDetail ?: return
        val profile = userProfileStore ?: return
        // Cost scales per pending unit, e.g. 3 pending at item price 50 gives 150 LoCoins.
        val finalCost = pendingCost * detail.itemPrice.value
        val loCoins = profile.loCoins.toInt()

        // Prepare row with LoCoins info for the dialog
        val row: DetailScreen = StoreItemDetailsRow(ctx, loCoins, this, detail, finalCost, mapSrc)

        // Show dialog
        val db = DialogBuilder(ctx, true).apply {
            setTitle(R.string.download_map, R.drawable.ic_map_download)
            contentView = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                val offset = ctx.resources.getDimensionPixelSize(R.dimen.component_padding_half)
                setPadding(offset, offset, offset, 0)
                View.inflate(ctx, R.layout.store_screen_item_list_small, this)

                // The item layout was just inflated into this layout, so it is the last child.
                val holder = StoreGridItemViewHolder(Objects.requireNonNull(getChildAt(childCount - 1)))
                holder.bind(detail, StoreViewMode.LIST, true)
                holder.setClickListener(null) // Disable click listener
                holder.priceView.text = StoreItemUtils.getPriceText(
                    source = 4,
                    priceFinal = finalCost,
                    forBuy = false,
                    showBonus = true)

                addView(row.createView(ctx))
            }
            fullHeight = true
            // Too few LoCoins turns the positive button into a link to the LoCoins store.
            if (finalCost > loCoins) {
                positiveButtonText = ResourceUtils.getStringRes(R.string.purchase_locoins)
                positiveButtonAction = {
                    AppContextHolder.currentActivity?.let { StoreItemUtils.openLoCoinsStore(it) }
                }
            } else {
                positiveButtonText = ResourceUtils.getStringRes(R.string.download)
                positiveButtonAction = {
                    prepareDownload(name, null)
                }
            }
            setCancelButton()
        }.run { create(fullWidth) }

        (db.window)?.let { with(ViewHelper) { it.setDefaultWidth() } }

        db.show()
    }

    /** Increase the state version, so observers refresh the screen. */
    fun bumpRequestCounter() {
        uiState.update { it.copy(version = it.version + 1) }
    }

    /**
     * Execute specific download type. Inputs: name of downloader, quiet mode from preset.
     *
     * @param name Required downloader name.
     * @param quiet Vytvoreni MapDownloaderu z jineho zdroju nez z UI
     */
    fun runDownload(name: String, quiet: Boolean) {
        // If already downloading - Cancel request, not just reset download state
        if (MapDownloadService.isDownloadRunning()) {
            cancelDownloads()
            return
        }

        // TODO - reset previous actions, RESETUJEME K URCITYM STAVUM, NE NA ZACATEK!
        downloadCancelled = false
        autoStart = quiet
        // A fresh callback each run makes prepareDownload take the manual path and skip the
        // overwrite check.
        downloadCallback = DownloadCallback(this, name)

        // Spusteni stahovani
        prepareDownload(name,  downloadCallback)

        // Mark download as running
        uiState.update { it.copy(isCalculating = true, version = it.version + 1) }
    }

    /** Save visible download configs and start [MapDownloadService]. */
    private fun startDownloadService(
        downCallback: DownloadCallback?
    ) {
        val configs = downloadConfigs ?: return
        // A callback means the manual path: tasks get type 3 and go to a temporary cache file
        // instead of the user config file.
        val isManual = if (downCallback != null) true else false

        // Upload map configs from current download configurations (remove invisible)
        val tasks = arrayListOf<MapDownloadConfig>()
        // Only visible configs become tasks; the list may be empty if every level is hidden.
        configs.forEach { config ->
            if (config.visible) {
                // Set correct download user type
                config.type =
                    if (isManual) {
                        3
                    } else {
                        1
                    }
                tasks.add(config)
            }
        }

        if (isManual) {
            // Manual download uses a temporary config file in cache
            val tempFile = File(AppUtils.getDirCache2(StoragePaths.MAP_DOWNLOAD), "mapDownloadCounter.lcf")
            MapDownloadConfig.saveConfig2(tasks, tempFile)
            MapDownloadService.startDownload(AppContextHolder.currentActivity, tempFile, downCallback, null, -1, true, false)
        } else {
            // Save configs into the user config file
            val userFile = MapDownloadConfig.getConfigFile()
            MapDownloadConfig.saveConfig2(tasks, userFile)
            MapDownloadService.startDownload(AppContextHolder.currentActivity, userFile, null, storeItemDetail, -1, true, false)
        }

    }
}

/**
 * Size of the LoCoins confirmation dialog: the full screen width, its height following the item
 * row and the LoCoins info.
 */
private val fullWidth: app.dialog.DialogSize
    get() = app.dialog.DialogSize.MAX_W

/**
 * A name for a map of this area: the address found at its centre (offline geocoder first, as
 * AddressLookup does), on one line. Blocking, so callers run it off the main thread; empty when no
 * address is found.
 */
private fun Geometry.getTitle(): String {
    val centroid = getCentroid()
    val address = app.geocode.AddressLookup.getFirstPoint(centroid.getY(), centroid.getX(), 1)
        ?: return ""
    return app.geocode.AddressLookup.formatAddress(address, 3, 12).replace("\n", ", ").trim()
}
