@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dispatch13

import actions.ActionState
import actions.ClickAction
import com.google.firebase.analytics.connector.AnalyticsConnector as EventConnectorImpl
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
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.impl.InternalCameraPresenceListener as CameraPresenceListener
import camera.presence.CameraPresenceProvider
import androidx.camera.core.impl.Observable.Observer as ViewDelegateHolder
import app.carmap.CarMapVisibilityState as CarMapArea
import app.carmap.CarMapRenderer
import app.carmap.MapClickedEvent as MapItemsClickedEvent
import app.auto.screens.BaseMapScreen as MapScreen
import app.auto.screens.NavigationScreen
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.utils.DataContainer
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import app.context.IntentHelper as AppHelpers
import app.context.IntentHelper
import app.context.ResourceUtils
import app.callback2.BundleCallback
import device.DeviceInfo
import androidx.emoji2.text.EmojiCompat as EmojiSupport
import emoji.state.ImmutableFlag
import emoji.state.LoadStateCallback
import org.greenrobot.eventbus.EventBus
import feed.BackupScheduler
import feed.FeedHolder
import feed.FeedRequest
import flow.UpdateScope
import app.dialog.BaseDrawerActivity as GeocacheDeps
import app.geocache5.GeocachePointFragment as GeocachingPointFragment
import app.core5.GeocachingHelper
import androidx.core.view.OnApplyWindowInsetsListener as MapLabelsEvent
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.livetracking.LiveChatSocketListener as ChatConnection
import app.livetracking.TrackingNotifyRunnable as InitialSyncTask
import livetracking.events.LiveTrackingConnectedEvent
import app.error.ErrorInfo as StateUpdate
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingTrackable
import locus.api.objects.styles.GeoDataStyle
import app.map.action.Enableable
import app.map.action.QueueMode
import animation.FlingAction as FlingVelocity
import app.map.draw.GeoMarker as MapItemHit
import app.overlay.RepaintReason as TapSource
import weltatra.android.locus.R
import androidx.appcompat.view.menu.MenuBuilder.Callback as DashboardItemState
import overlay.OverlayItem
import overlay.TrackHolder
import androidx.collection.LongSparseArray as LongSparseMap
import points.PointFactory
import app.geo.intent.PointUtils
import app.mapitems.MapItemCache as PointConverter
import points.icons.PointIcons
import lorlevik.config.ProfileKey as SpeechPhrase
import app.cycling.metrics.BikeMetricsRule
import app.cycling.metrics.RoutingProfile
import retry.RetryPolicy
import app.livetracking.rooms.RoomsHandler as RoomCache
import androidx.camera.core.CameraIdentifier as ScriptUtils
import selection.SelectionFragment
import services.ServiceTracker
import app.dispatch3.AbstractPreference as SessionStore
import app.sync.services.TrainingDiarySettings as SessionHolder
import app.action5.SetMapAction as SettingsHolder
import app.action5.DownloadItem
import app.settings.AppSettings
import app.ads.TaskRunner as TimerTick
import app.livetracking.requests.RoomsRequestCallback as ViewBridge
import androidx.compose.runtime.MutableState as MutableValueState
import androidx.compose.runtime.State as ReadableState
import app.support.Supplier2
import app.text2.StringUtils2
import app.measurement.RetryState as TimerHolder
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import tracks.events.ImportFinishedEvent
import app.location2.RouteResult as LoadError
import app.location2.RouteListener
import tracks.state.ImportState
import androidx.camera.core.Logger as SharedUtils
import app.views.ViewUtils
import app.xml.XmlElementHandler
import app.xml.XmlReader
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each instance serves one role chosen by kind. Methods cast target to the type their role
 * expects, so calling a method of another role throws ClassCastException.
 */
class DispatchHolderUnbuiltCases : EmailCredentials, BundleCallback, XmlElementHandler, BackupScheduler, SurfaceCallback, Callback2<Any?>, RouteListener, Enableable, Supplier2, ClickAction, ItemClickListener, ViewDelegateHolder<Any?>, ListUpdateCallback  {

    // Selects which of the merged callback behaviours this instance provides.
    @JvmField
    val kind : Int

    // Object the selected behaviour works on; its type depends on kind.
    @JvmField
    var target : Any? = null

    /**
     * Kind 25 starts with a fixed map from SpeechPhrase to rules. Every other kind starts with an
     * empty LongSparseMap, which buildLayoutNodes uses as its per-pointer store.
     */
    constructor(kind : Int){
        this.kind = kind
        when(kind) {
            25 -> target = mapOf(Pair(SpeechPhrase("LoMTB", "difficulty"), app.cycling.metrics.CyclingProfile()), Pair(SpeechPhrase("LoRoadCycling", "power"), BikeMetricsRule(1)), Pair(SpeechPhrase("LoWalking", "walking_speed"), BikeMetricsRule(2)), Pair(SpeechPhrase("LoHiking", "walking_speed"), BikeMetricsRule(2)), Pair(SpeechPhrase("LoMTB", "speed"), BikeMetricsRule(0)), Pair(SpeechPhrase("LoTouring", "speed"), BikeMetricsRule(0)), Pair(SpeechPhrase("LoGravel", "speed"), BikeMetricsRule(0)), Pair(SpeechPhrase("LoGravel2", "speed"), BikeMetricsRule(0)))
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
    val paramDescriptors: Map<SpeechPhrase, RoutingProfile>
        get() = target as Map<SpeechPhrase, RoutingProfile>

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

    override fun queryFeed(request: FeedRequest) : Any? {
        return (target as FeedHolder).delegate.fetch(request)
    }

    /**
     * Attribute names match case-insensitively and the result is always true. For kind 3,
     * "user-nick" is accepted but not stored.
     */
    override fun onStartTag(reader : XmlReader, name : String) : Boolean{
        when (kind)  {
            3 -> {
                if (name.equals("user-nick", ignoreCase = true)) {
                } else if (name.equals("session", ignoreCase = true)) {
                    SessionStore.setValueWithDefaults((target as SessionHolder).sessionId, reader.readText(), false, false, 14)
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
                val settingsHolder = target as SettingsHolder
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

    override fun onReset() {
    }

    /**
     * Every item must be a Track, or the cast throws. Tracks are changed in place: an empty name
     * gets the default track string and any existing style is replaced. The same list is then
     * forwarded.
     */
    override fun onPlacesChanged(requestCode: Int, list: List<*>) {
        val it = list.iterator()
        while (it.hasNext()) {
            val data: GeoData = it.next() as Track
            if (data.b.isEmpty()) {
                data.b = ResourceUtils.getStringRes(R.string.track)
            }
            val style = GeoDataStyle("")
            styles.DefaultStyles.applyTrackStyle(style)
            data.f = style
        }
        (target as RouteListener).onPlacesChanged(requestCode, list)
    }

    /**
     * The import flag is cleared before the listener and the ImportFinishedEvent see the failure.
     */
    override fun onResult(error: LoadError) {
        ImportState.inProgress = false
        (target as RouteListener).onResult(error)
        EventBus.getDefault().post(ImportFinishedEvent())
    }

    override fun onResult(code: Int, message: String) {
    }

    override fun onFailed(update: StateUpdate) {
        when(kind){
            // LiveTrackApi.requestRooms: the cached rooms stay as they are; the listener (if any)
            // gets the error code and message, as requestRooms itself reports a failed request.
            27 -> {
                Logger.logError("doActionGetRooms() failed, code: " + update.code + ", " + update.message)
                (target as EmailCredentials?)?.onResult(update.code, update.message?.toString() ?: "")
            }
            // Every state change replaces service.timer with a new TimerHolder. When the handler
            // is null, the timer is started on the main looper and the first tick runs immediately
            // on this thread.
            8 -> {
                val service = target as LiveTrackingDradeniaService
                val statusCode = update.code
                service.retryCount = statusCode
                val timerHolder = TimerHolder(service)
                service.retryState = timerHolder
                if ((timerHolder.handler as Handler?) != null) {
                    Logger.logError(Exception(), "start(), attempt to start already running timer")
                } else {
                    timerHolder.lastAttempt = System.currentTimeMillis()
                    timerHolder.handler = Handler(Looper.getMainLooper())
                    (timerHolder.task as TimerTick).run()
                }
            }
            else -> {
                val bridge = target as ViewBridge
                bridge.onTextInput(update.code, update.message ?: "")
            }
        }
    }

    /**
     * Loading state 1 gives a fixed true. Otherwise a state starting at false is returned and
     * handed to LoadStateCallback.
     */
    fun loadState() : ReadableState<Boolean> {
        val emojiSupport = EmojiSupport.get()
        if (emojiSupport.loadState == 1) {
            return ImmutableFlag(true)
        }
        val state = androidx.compose.runtime.mutableStateOf(false)
        emojiSupport.registerInitCallback(LoadStateCallback(state, this))
        return state
    }

    override fun onBundleReceived(params: Bundle) {
        (target as EventConnectorImpl).logEvent("clx", "_ae", params)
    }

    override fun onNewData(value: Any?) {
        // Updates are handled only while the provider is started and its factory, repository and
        // validator are all set; otherwise the value is dropped. A null list is treated as no
        // cameras.
        val identifiers = value as List<CameraIdentifier>?
        if ((target as CameraPresenceProvider).started.get()) {
            val provider = target as CameraPresenceProvider
            val factory = provider.cameraFactory
            if (factory != null) {
                val repository = provider.cameraRepository
                if (repository != null) {
                    val validator = provider.cameraValidator
                    if (validator != null) {
                        val cameraIds: List<String> = identifiers?.map { it.internalId } ?: emptyList()
                        try {
                            // The pre-check only compares which current cameras would disappear.
                            // When the factory is closed, every current camera counts as removed.
                            // If the validator rejects that removal, the whole update is dropped
                            // before the factory is touched.
                            val currentCameras = (target as CameraPresenceProvider).currentCameras
                            val available: Iterable<String> = if ((factory.closed as AtomicBoolean).get()) {
                                emptyList()
                            } else {
                                factory.filterAvailable(cameraIds).toList()
                            }
                            val availableCameras = available.map { ScriptUtils.create(it, null, null) }
                            val removed = currentCameras.toSet() - availableCameras.toSet()
                            if (!removed.isEmpty() && validator.isRemovalInvalid(repository.cameras(), removed)) {
                                SharedUtils.w("CameraPresencePrvdr", "Camera removal update invalid. Aborting.")
                                return
                            }
                        } catch (e: Exception) {
                            SharedUtils.w("CameraPresencePrvdr",
                                "Failed to interrogate camera factory. Falling back to full update.", e)
                        }
                        try {
                            factory.update(cameraIds)
                        } catch (e: Exception) {
                            SharedUtils.w("CameraPresencePrvdr",
                                "CameraFactory failed to update. The camera list may be stale until the next update.", e)
                            return
                        }
                        val newCameras = (factory.availableCameraIds() as Iterable<String>).map {
                            ScriptUtils.create(it, null, null)
                        }
                        if (newCameras != (target as CameraPresenceProvider).currentCameras) {
                            val presenceProvider = target as CameraPresenceProvider
                            val previousCameras = presenceProvider.currentCameras.toList()
                            if (newCameras != previousCameras) {
                                // A newer list supersedes a queued update. The pending one is
                                // cancelled under the provider lock, and cancel(false) does not
                                // interrupt it if it is already running.
                                kotlin.synchronized(presenceProvider.lock) {
                                    if (presenceProvider.pendingUpdate != null) {
                                        SharedUtils.isDebugEnabled("CameraPresencePrvdr")
                                        val pendingUpdate = presenceProvider.pendingUpdate
                                        pendingUpdate.cancel(false)
                                        presenceProvider.pendingUpdate = null
                                    }
                                }
                                // Example: previous [0, 1] and new [1, 2] give removed {0} and
                                // added {2}. The repository and listeners receive the full new ID
                                // list ["1", "2"], not the difference.
                                val previousSet = previousCameras.toSet()
                                val newSet = newCameras.toSet()
                                val added = newSet - previousSet
                                val removed = previousSet - newSet
                                val notified = ArrayList<CameraPresenceListener>()
                                val newIds = newCameras.map { it.internalId }
                                // Order matters: removed cameras go first, then the repository and
                                // the listeners are told. Only after that is currentCameras
                                // published, the added cameras registered and the change reported.
                                // Each listener told is recorded so it can be rolled back.
                                try {
                                    for (identifier in removed) {
                                        presenceProvider.removeCamera(identifier.internalId)
                                    }
                                    val cameraRepository = presenceProvider.cameraRepository
                                    if (cameraRepository != null) {
                                        SharedUtils.isDebugEnabled("CameraPresencePrvdr")
                                        cameraRepository.onCamerasUpdated(newIds)
                                        notified.add(cameraRepository)
                                        SharedUtils.isDebugEnabled("CameraPresencePrvdr")
                                    }
                                    if (!presenceProvider.listeners.isEmpty()) {
                                        presenceProvider.listeners.size
                                        SharedUtils.isDebugEnabled("CameraPresencePrvdr")
                                        for (listener in presenceProvider.listeners) {
                                            listener.onCamerasUpdated(newIds)
                                            notified.add(listener)
                                        }
                                    }
                                    presenceProvider.currentCameras = newCameras
                                    for (identifier in added) {
                                        presenceProvider.addCamera(identifier.internalId)
                                    }
                                    presenceProvider.notifyChanges(added, removed)
                                } catch (e: Exception) {
                                    SharedUtils.e("CameraPresencePrvdr",
                                        "A core module failed to update. Rolling back changes.", e)
                                    // Rollback walks the recorded listeners in reverse and hands
                                    // them the previous IDs. A listener that fails during rollback
                                    // is logged and skipped so the rest still roll back. The
                                    // camera adds and removes are then undone in the opposite
                                    // direction.
                                    val previousIds = previousCameras.map { it.internalId }
                                    for (listener in notified.asReversed()) {
                                        try {
                                            listener.onCamerasUpdated(previousIds)
                                        } catch (rollbackError: Exception) {
                                            SharedUtils.e("CameraPresencePrvdr", "Failed to rollback listener: $listener", rollbackError)
                                        }
                                    }
                                    for (identifier in removed) {
                                        presenceProvider.addCamera(identifier.internalId)
                                    }
                                    for (identifier in added) {
                                        presenceProvider.removeCamera(identifier.internalId)
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors that arrive after the provider has stopped are ignored. Otherwise a refresh is
     * requested if a refresher is set.
     */
    override fun onError(throwable: Throwable) {
        val provider = target as CameraPresenceProvider
        if (provider.started.get()) {
            SharedUtils.e("CameraPresencePrvdr", "Error from source camera presence observable. Triggering refresh.", throwable)
            val refresher = provider.refresher
            refresher?.b()
        }
    }

    /**
     * Hit testing, filtering and projection run under the renderer lock. When the UI is hidden, or
     * the top screen is a MapScreen other than a NavigationScreen, the click returns at once with
     * no event and no render.
     */
    override fun onClick(x: Float, y: Float) {
        val list = ArrayList<GeoData>()
        val renderer = target as CarMapRenderer
        var location: Location? = null
        kotlin.synchronized(renderer) {
            val uiVisible = CarMapArea.isControlUiVisible2(renderer.visibility)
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
            val mapScreen = if (top is MapScreen) top else null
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
                renderer.carContext.carContext.resources.displayMetrics.density * 10.0f, true, TapSource.USER_TAP)
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.buildTag(category, null),
                        "onClick($x, $y), items: ${items?.size}", null)
            }
            if (items != null) {
                for (hit in items as ArrayList<MapItemHit>) {
                    val data = hit.geoData
                    if (data is Point) {
                        list.add(PointConverter.resolvePoint(data))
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
            val point = PointFactory.createPoint(tappedLocation, false)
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
            renderer.mapView.enqueueAction(FlingVelocity(velocityX, velocityY), QueueMode.FORCE_CLEAR_QUEUE)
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
                    RoomCache.getInstance().setRooms(container.rooms)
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
                            val config = service.connectionConfig
                            service.webSocketClient = ChatConnection(token, DeviceInfo.current(), config.endpoint, RetryPolicy(5), config)
                        }
                    }
                }
                LiveTrackingDradeniaService.isServiceReady = true
                service.startTime = System.currentTimeMillis()
                val trackingActive = LiveTrackingDradeniaService.isTracking()
                // The initial sync thread starts only when no sync is already running.
                if (!LiveTrackingDradeniaService.isSyncRunning()) {
                    Thread(InitialSyncTask(service, trackingActive)).start()
                }
                EventBus.getDefault().post(LiveTrackingConnectedEvent())
                service.state = service.createState()
                service.startUpdates()
                service.refreshNotification()
                ServiceTracker.register(service)
            }
            else -> {
                val container = result as DataContainer
                val bridge = target as ViewBridge
                try {
                    // The room cache is updated before the rooms are applied. Any failure in
                    // either step shows error code 0 with an empty message.
                    RoomCache.getInstance().setRooms(container.rooms)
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

    override fun applyState(state: ActionState) {
        ((target as SelectionFragment).viewModel().selection as MutableValueState<Any?>).value = state
    }

    override fun onLayoutChanged(positionStart : Int, itemCount : Int) {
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
                val sInstance = AppHelpers
                val activity = geocachingPointFragment.requireActivity()
                IntentHelper.viewUri(activity, trackable.d)
                return
            }
            val activity = geocachingPointFragment.requireActivity()
            GeocachingHelper.startToolsForTb(activity as GeocacheDeps, trackableCode(trackable), geocachingPointFragment.pt, 4)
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



    /**
     * target holds the currently selected item, which is swapped in the holder's item list. The
     * same item is a no-op, and null only removes the previous one.
     */
    fun updateSelection(scope: UpdateScope, holder: Any?, item: Any?) {
        val trackHolder = holder as TrackHolder
        val selected = item as OverlayItem?
        val items = trackHolder.items
        if ((target as OverlayItem?) != selected) {
            val previous = target as OverlayItem?
            if (previous != null) {
                items.remove(previous)
            }
            target = selected
            if (selected != null) {
                items.add(selected)
            }
        }
    }

}
