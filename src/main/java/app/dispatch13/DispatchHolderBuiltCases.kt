@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dispatch13

// DispatchHolder with the callbacks that sites of the program use, as the first commit wrote
// them in DispatchHolder.kt. That file keeps the whole class, as DispatchHolderUnbuiltCases, out
// of the build: no site hands a DispatchHolder on as a camera presence observer, feed/backup
// scheduler, click action, route listener, selection updater or Supplier2 (whose get() the class
// never had), and the names those parts use (a camera library's CameraPresenceProvider,
// FeedHolder, SelectionFragment, OverlayItem, TrackHolder, ImportState) are declared nowhere.

import com.google.firebase.analytics.connector.AnalyticsConnector
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.car.app.ScreenManager
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.recyclerview.widget.ListUpdateCallback
import app.resource.Callback2
import app.livetrack2.EmailCredentials
import app.carmap.CarMapVisibilityState
import app.carmap.CarMapRenderer
import app.carmap.MapClickedEvent as MapItemsClickedEvent
import app.auto.screens.BaseMapScreen
import app.auto.screens.NavigationScreen
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.utils.DataContainer
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import app.context.IntentHelper
import app.context.ResourceUtils
import app.callback2.BundleCallback
import androidx.emoji2.text.EmojiCompat
import emoji.state.ImmutableFlag
import emoji.state.LoadStateCallback
import org.greenrobot.eventbus.EventBus
import app.dialog.BaseDrawerActivity
import app.geocache5.GeocachePointFragment as GeocachingPointFragment
import app.core5.GeocachingHelper
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.livetracking.LiveChatSocketListener
import app.livetracking.TrackingNotifyRunnable
import livetracking.events.LiveTrackingConnectedEvent
import app.error.ErrorInfo
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingTrackable
import app.map.action.Enableable
import app.map.action.QueueMode
import animation.FlingAction
import app.map.draw.GeoMarker
import app.overlay.RepaintReason
import weltatra.android.locus.R
import androidx.collection.LongSparseArray as LongSparseMap
import app.geo.intent.PointUtils
import app.mapitems.MapItemCache
import points.icons.PointIcons
import lorlevik.config.ProfileKey
import app.cycling.metrics.BikeMetricsRule
import app.cycling.metrics.RoutingProfile
import app.livetracking.rooms.RoomsHandler
import altitude.GnssSourceManager
import app.livetrack2.LiveTrackUpdater
import java.util.concurrent.atomic.AtomicBoolean
import app.cache.CacheSize
import app.coroutines.layout.ChatStore
import app.dispatch3.AbstractPreference
import app.sync.services.TrainingDiarySettings
import app.action5.SetMapAction
import app.action5.DownloadItem
import app.settings.AppSettings
import app.ads.TaskRunner
import app.livetracking.requests.RoomsRequestCallback
import androidx.compose.runtime.State
import app.text2.StringUtils2
import app.measurement.RetryState
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.views.ViewUtils
import app.xml.XmlElementHandler
import app.xml.XmlReader
import java.io.File
import java.io.IOException

/**
 * From kind 8's caller: true while the live-tracking service's initial sync (the room list request
 * of TrackingNotifyRunnable) runs on its thread, so a second token success does not start another.
 */
private val initialSyncRunning = AtomicBoolean(false)

/**
 * Each instance serves one role chosen by kind. Methods cast target to the type their role
 * expects, so calling a method of another role throws ClassCastException.
 */
class DispatchHolder : EmailCredentials, BundleCallback, XmlElementHandler, SurfaceCallback, Callback2<Any?>, Enableable, ItemClickListener, ListUpdateCallback  {

    // Selects which of the merged callback behaviours this instance provides.
    @JvmField
    val kind : Int

    // Object the selected behaviour works on; its type depends on kind.
    @JvmField
    var target : Any? = null

    /**
     * Kind 25 starts with a fixed map from ProfileKey to rules. Every other kind starts with an
     * empty LongSparseMap, which buildLayoutNodes uses as its per-pointer store.
     */
    constructor(kind : Int){
        this.kind = kind
        when(kind) {
            25 -> target = mapOf(Pair(ProfileKey("LoMTB", "difficulty"), app.cycling.metrics.CyclingProfile()), Pair(ProfileKey("LoRoadCycling", "power"), BikeMetricsRule(1)), Pair(ProfileKey("LoWalking", "walking_speed"), BikeMetricsRule(2)), Pair(ProfileKey("LoHiking", "walking_speed"), BikeMetricsRule(2)), Pair(ProfileKey("LoMTB", "speed"), BikeMetricsRule(0)), Pair(ProfileKey("LoTouring", "speed"), BikeMetricsRule(0)), Pair(ProfileKey("LoGravel", "speed"), BikeMetricsRule(0)), Pair(ProfileKey("LoGravel2", "speed"), BikeMetricsRule(0)))
            else -> target = LongSparseMap<Any?>()
        }
    }

    /**
     * Kind 25: the routing-profile parameter rules, as the offline router builds them to fill its
     * profile templates (see [paramDescriptors]).
     */
    constructor() : this(25)

    /**
     * Kind 25's rule map: the rule of a router profile's parameter, keyed by (profile id,
     * parameter name).
     */
    val paramDescriptors: Map<ProfileKey, RoutingProfile>
        get() = target as Map<ProfileKey, RoutingProfile>

    /**
     * Leaves target null; flag is not read.
     */
    constructor(kind : Int, flag : Boolean) {
        this.kind = kind
    }

    constructor(target : Any?, kind : Int){
        this.kind = kind
        this.target = target
    }

    /**
     * The marker file lives in noBackupFilesDir, which the platform excludes from backup. If
     * stored values exist while the marker is missing, they did not come from this install's own
     * run and are cleared. On later runs the file exists, so this block is skipped.
     */
    constructor(context : Context) {
        this.kind = 14
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        target = sharedPreferences
        val noBackupFilesDir = context.noBackupFilesDir
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // createNewFile returns false if the file appeared in the meantime. Only the
                // caller that creates the marker clears the preferences.
                if (file.createNewFile()) {
                    val empty = kotlin.synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    if (!empty) {
                        kotlin.synchronized(this) {
                            // commit() writes synchronously, so the preferences are empty before
                            // the constructor returns.
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (iOException: IOException) {
                // If the marker cannot be created, the preferences are left untouched. The next
                // construction tries again because the file still does not exist.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    iOException.message
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun resolveEntries(list : List<String>, map : Map<String, String>) : ArrayList<String> {
            val arrayList = ArrayList<String>()
            for (next in list) {
                var line = next
                val extractKey = brf.BrfUtils.extractKey(line)
                val linkedHashMap = LinkedHashMap<String, String>()
                val parts = line.split("|")
                // Aliases come only from a line with exactly three '|' parts whose third part is
                // wrapped in brackets. Example: "[Low=1, High=2]" gives {"1" -> "Low", "2" ->
                // "High"}, so a value "2" is written as "High". Entries without exactly one '='
                // are ignored, and a repeated right side keeps the last name.
                if (parts.size == 3) {
                    val options = parts[2].trim()
                    if (options.startsWith("[") && options.endsWith("]")) {
                        for (option in options.trim('[', ']', ' ').split(",")) {
                            val pair = option.trim().split("=")
                            if (pair.size == 2) {
                                linkedHashMap[pair[1].trim()] = pair[0].trim()
                            }
                        }
                    }
                }
                var result = ""
                // The key and the aliases are taken from the line before everything from the first
                // '#' onward is cut off.
                if (line.contains('#')) {
                    line = line.replace(line.substring(line.indexOf('#')), "")
                }
                // A line whose key is in map always adds an entry, even when it is not an assign
                // line. In that case the entry is an empty string.
                if (extractKey != null && map.keys.contains(extractKey)) {
                    val tokens = brf.BrfUtils.tokenize(line)
                    val words = ArrayList<String>()
                    for (token in tokens) {
                        words.addAll(brf.BrfUtils.splitToken(token))
                    }
                    var value = map[extractKey] ?: ""
                    val alias = linkedHashMap[value]
                    if (alias != null) {
                        value = alias
                    }
                    if (words.size >= 2 && words[0] == "assign") {
                        result = words[0] + " " + words[1] + " = " + value
                    }
                    arrayList.add(result)
                    continue
                }
                // Other lines are kept only if something other than whitespace is left after the
                // comment is removed.
                if (!line.isBlank()) {
                    arrayList.add(line)
                }
            }
            return arrayList
        }
    }

    private fun discardEvent(code: Int, message: String) {}

    private fun discardMessage(code: Int, message: String) {}

    private fun discardReset() {}

    private fun discardRelease() {}

    /**
     * Attribute names match case-insensitively and the result is always true. For kind 3,
     * "user-nick" is accepted but not stored.
     */
    override fun onStartTag(reader : XmlReader, name : String) : Boolean{
        when (kind)  {
            3 -> {
                if (name.equals("user-nick", ignoreCase = true)) {
                } else if (name.equals("session", ignoreCase = true)) {
                    AbstractPreference.setValueWithDefaults((target as TrainingDiarySettings).sessionId, reader.readText(), false, false, 14)
                }
            }
            18 -> {
                // Children of <download>, as DownloadItem.writeXml writes them: name, desc,
                // source (optional size, date and timeout attributes, the address as its text),
                // dest and after ('|'-joined follow-up tags). Attributes are read before the
                // text, which moves the parser on. Other tags are logged as unknown.
                val downloadItem = target as DownloadItem
                if (name.equals("name", ignoreCase = true)) {
                    downloadItem.name = reader.readText()
                } else if (name.equals("desc", ignoreCase = true)) {
                    downloadItem.description = reader.readText()
                } else if (name.equals("source", ignoreCase = true)) {
                    val size = reader.getAttribute("size", false)?.trim()?.toLongOrNull()
                    if (size != null) {
                        downloadItem.size = size
                    }
                    val date = reader.getAttribute("date", false)
                    if (date != null) {
                        // A date in another format leaves the target date unset (0).
                        try {
                            downloadItem.date = app.locus.util2.DateFormats.dateTimeFormat.parse(date.trim()).time
                        } catch (e: java.text.ParseException) {
                            Logger.logError(e, "download, invalid source date: " + date)
                        }
                    }
                    val timeout = reader.getAttribute("timeout", false)?.trim()?.toLongOrNull()
                    if (timeout != null) {
                        downloadItem.timeout = timeout
                    }
                    downloadItem.setSource(reader.readText())
                } else if (name.equals("dest", ignoreCase = true)) {
                    downloadItem.dest = reader.readText()
                } else if (name.equals("after", ignoreCase = true)) {
                    downloadItem.addAfter(reader.readText())
                } else if (!name.equals("download", ignoreCase = true)) {
                    reader.logUnknownTag(name)
                }
            }
            else -> {
                val settingsHolder = target as SetMapAction
                if (name.equals("key", ignoreCase = true)) {
                    settingsHolder.key = reader.readText()
                } else if (name.equals("value", ignoreCase = true)) {
                    settingsHolder.value = reader.readText()
                }
            }
        }
        return true
    }

    /**
     * Kind 3 handles every tag; other kinds handle every tag except "event", compared
     * case-insensitively.
     */
    override fun onEndTag(reader : XmlReader, name : String) : Boolean {
        return when (kind) {
            3 -> true
            // the download item ends with its own closing tag
            18 -> !name.equals("download", ignoreCase = true)
            else -> !name.equals("event", ignoreCase = true)
        }
    }

    override fun onResult(code: Int, message: String) {
    }

    override fun onFailed(update: ErrorInfo) {
        when(kind){
            // LiveTrackApi.requestRooms: the cached rooms stay as they are; the listener (if any)
            // gets the error code and message, as requestRooms itself reports a failed request.
            27 -> {
                Logger.logError("doActionGetRooms() failed, code: " + update.code + ", " + update.message)
                (target as EmailCredentials?)?.onResult(update.code, update.message?.toString() ?: "")
            }
            // Every state change replaces service.timer with a new RetryState. When the handler
            // is null, the timer is started on the main looper and the first tick runs immediately
            // on this thread.
            8 -> {
                val service = target as LiveTrackingDradeniaService
                val statusCode = update.code
                service.retryCount = statusCode
                val timerHolder = RetryState(service)
                service.retryState = timerHolder
                if ((timerHolder.handler as Handler?) != null) {
                    Logger.logError(Exception(), "start(), attempt to start already running timer")
                } else {
                    timerHolder.lastAttempt = System.currentTimeMillis()
                    timerHolder.handler = Handler(Looper.getMainLooper())
                    (timerHolder.task as TaskRunner).run()
                }
            }
            else -> {
                val bridge = target as RoomsRequestCallback
                bridge.onTextInput(update.code, update.message ?: "")
            }
        }
    }

    /**
     * Loading state 1 gives a fixed true. Otherwise a state starting at false is returned and
     * handed to LoadStateCallback.
     */
    fun loadState() : State<Boolean> {
        val emojiSupport = EmojiCompat.get()
        if (emojiSupport.loadState == 1) {
            return ImmutableFlag(true)
        }
        val state = androidx.compose.runtime.mutableStateOf(false)
        emojiSupport.registerInitCallback(LoadStateCallback(state, this))
        return state
    }

    override fun onBundleReceived(params: Bundle) {
        (target as AnalyticsConnector).logEvent("clx", "_ae", params)
    }

    /**
     * Hit testing, filtering and projection run under the renderer lock. When the UI is hidden, or
     * the top screen is a BaseMapScreen other than a NavigationScreen, the click returns at once with
     * no event and no render.
     */
    override fun onClick(x: Float, y: Float) {
        val list = ArrayList<GeoData>()
        val renderer = target as CarMapRenderer
        var location: Location? = null
        kotlin.synchronized(renderer) {
            val uiVisible = CarMapVisibilityState.isControlUiVisible2(renderer.visibility)
            if (!uiVisible) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault)
                        .debug(com.dradenia.kmp.logger.Logger.buildTag(category, null),
                            "onClick($x, $y), UI hidden, click ignored", null)
                }
                return
            }
            val carService = renderer.carContext.carContext.getCarService(ScreenManager::class.java)
            val top = carService.top
            val mapScreen = if (top is BaseMapScreen) top else null
            if (if (mapScreen != null) mapScreen !is NavigationScreen else false) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault)
                        .debug(com.dradenia.kmp.logger.Logger.buildTag(category, null),
                            "onClick($x, $y), not supported by current screen", null)
                }
                return
            }
            // The hit radius is 10 dp converted to pixels, for example 27.5 px at density 2.75.
            val items = renderer.mapView.findItems(x, y,
                renderer.carContext.carContext.resources.displayMetrics.density * 10.0f, true, RepaintReason.USER_TAP)
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.buildTag(category, null),
                        "onClick($x, $y), items: ${items?.size}", null)
            }
            if (items != null) {
                for (hit in items as ArrayList<GeoMarker>) {
                    val data = hit.geoData
                    if (data is Point) {
                        list.add(MapItemCache.resolvePoint(data))
                        continue
                    }
                    if (data is Track) {
                        list.add(data)
                    }
                }
            }
            // The tapped location is added only when the collected list holds no Point.
            if (!list.isEmpty()) {
                if (list.firstOrNull { it is Point } == null) {
                    location = renderer.mapView.cooTransform.screenToLocation(x, y)
                }
            } else {
                location = renderer.mapView.cooTransform.screenToLocation(x, y)
            }
        }
        val tappedLocation = location
        if (tappedLocation != null) {
            // A new point at the tapped location (the first commit's PointFactory.createPoint,
            // a class that stands nowhere; IntentUriHandler.addLocationPoint builds its points so).
            val point = Point("", tappedLocation)
            point.b = ResourceUtils.getStringRes(R.string.point)
            PointIcons.applyDefaultIcon(point)
            PointUtils.updatePointInMap(point, false)
            // The tapped location goes first in the list. The event is posted even when the list
            // is empty.
            list.add(0, point)
        }
        EventBus.getDefault().post(MapItemsClickedEvent(list))
        (target as CarMapRenderer).requestRedraw()
    }

    override fun onFling(velocityX: Float, velocityY: Float) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            // The map is changed under the renderer lock, but the refresh signal is emitted after
            // the lock is released.
            renderer.mapView.enqueueAction(FlingAction(velocityX, velocityY), QueueMode.FORCE_CLEAR_QUEUE)
        }
        (target as CarMapRenderer).drawEvents.tryEmit(Unit)
    }

    override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            renderer.mapView.cameraController.zoomBy(scaleFactor.toDouble(), false)
        }
        (target as CarMapRenderer).drawEvents.tryEmit(Unit)
    }

    override fun onScroll(distanceX: Float, distanceY: Float) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            renderer.mapView.cameraController.moveBy(distanceX, distanceY, true, true)
        }
        (target as CarMapRenderer).drawEvents.tryEmit(Unit)
    }

    /**
     * A known stable area replaces the effective area outright. After that, visible-area changes
     * no longer touch the effective area.
     */
    override fun onStableAreaChanged(stableArea: Rect) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.buildTag(category, "CarMapRenderer"),
                        "onStableAreaChanged($stableArea)", null)
            }
            val area = renderer.visibility
            area.lastStableArea = stableArea
            area.effectiveArea = stableArea
            area.onAreasChanged2()
            renderer.requestRedraw()
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            27 -> {
                // LiveTrackApi.requestRooms: the downloaded room list replaces the cached rooms
                // (an empty list keeps them). The 5410 refresh passes no callback (target null).
                val container = result as DataContainer
                try {
                    RoomsHandler.getInstance().setRooms(container.rooms)
                } catch (e: Exception) {
                    Logger.logError(e, "doActionGetRooms()")
                }
                // The listener (if any) gets the server's status (1 = success) and message.
                val status = container.responseStatus
                (target as EmailCredentials?)?.onResult(status?.code ?: 1, status?.message ?: "")
            }
            8 -> {
                val token = result as String
                val service = target as LiveTrackingDradeniaService
                // Double-checked creation: only the caller that finds chatConnection still null
                // under connectionLock creates it and resets reconnectCount. Later successes reuse
                // the existing connection.
                if (service.webSocketClient == null) {
                    kotlin.synchronized(service.socketLock) {
                        if (service.webSocketClient == null) {
                            service.retryCount = 0
                            // This version's chat listener takes the session token, the item's
                            // nickname, a fresh chat store, the session provider (CacheSize 4, as
                            // the service's manager has) and the service's manager; it connects
                            // when the service next finds itself online (handlePendingEvents2).
                            val nickname = LiveTrackingDradeniaService.currentItem?.nickname
                            service.webSocketClient = LiveChatSocketListener(token, nickname, ChatStore(), CacheSize(4), LiveTrackingServiceFields.manager(service))
                        }
                    }
                }
                LiveTrackingDradeniaService.isServiceReady = true
                service.startTime = System.currentTimeMillis()
                val trackingActive = LiveTrackingDradeniaService.isTracking()
                // The initial sync thread starts only when no sync is already running.
                if (initialSyncRunning.compareAndSet(false, true)) {
                    Thread {
                        try {
                            TrackingNotifyRunnable(service, trackingActive).run()
                        } finally {
                            initialSyncRunning.set(false)
                        }
                    }.start()
                }
                EventBus.getDefault().post(LiveTrackingConnectedEvent())
                // From the service's release: an updater for the other users' tracks, created when
                // none is held (stopped and dropped in releaseResources), and the first position
                // sent at once, which starts the periodic send cycle (as the custom service's
                // start does).
                if (service.trackingSession == null) {
                    service.trackingSession = LiveTrackUpdater()
                }
                service.sendNewEvent2(true)
                service.refreshNotification()
                // The service's location listening, which releaseResources ends (removeListener).
                GnssSourceManager.addListener(service)
            }
            else -> {
                val container = result as DataContainer
                val bridge = target as RoomsRequestCallback
                try {
                    // The room cache is updated before the rooms are applied. Any failure in
                    // either step shows error code 0 with an empty message.
                    RoomsHandler.getInstance().setRooms(container.rooms)
                    bridge.onDataReceived(container)
                } catch (e: Exception) {
                    Logger.logError(e, "reloadRoomsSync()")
                    bridge.onTextInput(0, "")
                }
            }
        }
    }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.buildTag(category, null),
                        "onSurfaceAvailable($surfaceContainer)", null)
            }
            // Any previous surface is released before the new one is stored, so a repeated call
            // does not keep two surfaces.
            val surface = renderer.surface
            surface?.release()
            renderer.surface = surfaceContainer.surface
            renderer.mapView.onStart(null, renderer.refreshCallback, null)
            renderer.mapView.onResume(null, null)
            renderer.requestRedraw()
        }
    }

    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.buildTag(category, "CarMapRenderer"),
                        "onSurfaceDestroyed($surfaceContainer)", null)
            }
            // The surface is released and cleared before the map view detaches. No render is
            // requested afterwards.
            val surface = renderer.surface
            surface?.release()
            renderer.surface = null
            renderer.mapView.onStop(null, null)
        }
    }

    override fun onVisibleAreaChanged(visibleArea: Rect) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.buildTag(category, "CarMapRenderer"),
                        "onVisibleAreaChanged($visibleArea)", null)
            }
            val area = renderer.visibility
            area.lastVisibleArea = visibleArea
            if (area.lastStableArea == null) {
                val effectiveArea = area.effectiveArea
                if (effectiveArea != null) {
                    // Example with no stable area: visible 800x300 (240000) against effective
                    // 800x400 (320000) makes the visible area the effective one.
                    val width = visibleArea.width()
                    val visibleSize = visibleArea.height() * width
                    val effectiveWidth = effectiveArea.width()
                    // Keep the smaller of the two areas while no stable area is known
                    if (visibleSize < effectiveArea.height() * effectiveWidth) {
                        area.effectiveArea = visibleArea
                    }
                } else {
                    area.effectiveArea = visibleArea
                }
            }
            area.onAreasChanged2()
            renderer.requestRedraw()
        }
    }

    /**
     * A valid geocaching code opens the trackable link while the gc tools are disabled, and starts
     * those tools otherwise. Any other code shows a short warning toast with the trackable's name.
     */
    override fun onItemClick(adapter: ListItemAdapter, params: ListItemParams, position: Int) {
        val geocachingPointFragment = target as GeocachingPointFragment
        val trackable = params.payload as GeocachingTrackable
        if (StringUtils2.isGeocachingCode(trackableCode(trackable))) {
            if (!AppSettings.geocachingFeature.isEnabled()) {
                val sInstance = IntentHelper
                val activity = geocachingPointFragment.requireActivity()
                IntentHelper.viewUri(activity, trackable.d)
                return
            }
            val activity = geocachingPointFragment.requireActivity()
            GeocachingHelper.startToolsForTb(activity as BaseDrawerActivity, trackableCode(trackable), geocachingPointFragment.pt, 4)
            return
        }
        val string = ResourceUtils.getStringFormat(arrayOf<Any?>(trackable.b), R.string.wrong_item_x)
        val toastBuilder = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4)
        toastBuilder.text = string
        toastBuilder.show(0L)
    }


    override fun onMoved(positionStart : Int, itemCount : Int) {}

    /**
     * The unread-scroll button is shown only when the change starts after position 1.
     */
    override fun onInserted(positionStart : Int, itemCount : Int) {
        if (positionStart > 1) {
            val fab = (target as LiveTrackingChatActivity).unreadScrollFab
            ViewUtils.show(fab, null)
            return
        }
    }

    override fun onRemoved(positionStart : Int, itemCount : Int) {}

    override fun onChanged(position : Int, count : Int, payload : Any?) {}


    /**
     * Enabled only while there is no active route, target or overlay.
     */
    override fun isEnabled2() : Boolean {
        val navigationScreen = target as NavigationScreen
        return navigationScreen.selectedTrack == null && navigationScreen.selectedPoint == null && navigationScreen.items == null
    }



}
