package app.dispatch13

import actions.ActionState
import actions.ClickAction
import analytics.EventConnectorImpl
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.car.app.ScreenManager
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.compose.ui.platform.AndroidComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.resource.Callback2
import camera.binding.CameraBinder
import camera.config.ConfigHolder
import camera.errors.CameraUnavailable
import app.util10.CameraIdentifier
import camera.feature.ControlFlag
import camera.feature.ImageOnly
import camera.feature.PreviewFlag
import camera.feature.group.ClickActionHolder
import camera.feature.result.ErrorInfo
import app.feature.state.FeatureGroup
import camera.feature.result.FeatureState
import app.feature.state.Supported
import camera.feature.type.CameraHolder
import camera.presence.AppHolder
import camera.presence.CameraPresenceListener
import camera.presence.CameraPresenceProvider
import camera.presence.ViewDelegateHolder
import camera.usecase.CameraMode
import camera.usecase.FeatureGroupHolder
import car.map.CarMapArea
import app.carmap.CarMapRenderer
import car.map.MapItemsClickedEvent
import car.screens.MapScreen
import app.auto.screens.NavigationScreen
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.utils.DataContainer
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import com.google.android.gms.internal.ads.af_2
import com.google.android.gms.internal.ads.mi0_2
import com.google.android.gms.internal.ads.ry_2
import common.AppHelpers
import app.context.IntentHelper
import app.context.ResourceUtils
import coordinator.ChildLayoutParams
import app.callback2.BundleCallback
import crashlytics.controller.CrashController
import crashlytics.controller.TaskAwaiter
import crashlytics.controller.UncaughtExceptionTask
import device.DeviceInfo
import emoji.EmojiSupport
import emoji.state.ImmutableFlag
import emoji.state.LoadStateCallback
import app.layout.compose.ErrorReporter
import events.EventDispatcher
import feed.BackupScheduler
import feed.FeedHolder
import feed.FeedRequest
import flow.FlowHelper
import flow.UpdateScope
import geocaching.deps.GeocacheDeps
import geocaching.point.GeocachingPointFragment
import app.core5.GeocachingHelper
import insets.MapLabelsEvent
import app.adapters.WindowInsetsCompat
import insets.layout.InsetsHolder
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import livetracking.chat.ChatConnection
import livetracking.chat.InitialSyncTask
import livetracking.events.LiveTrackingConnectedEvent
import livetracking.status.StateUpdate
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingTrackable
import locus.api.objects.styles.GeoDataStyle
import app.map.action.Enableable
import map.actions.MapActions
import map.gestures.FlingVelocity
import map.items.MapItemHit
import map.tap.TapSource
import weltatra.android.locus.R
import menu.ActionMenu
import menu.DashboardItemState
import util.ThrowHelpers
import org.xmlpull.v1.XmlPullParserException
import overlay.OverlayItem
import overlay.TrackHolder
import pointer.PointChange
import pointer.PointerEventData
import pointer.PointerInputData
import pointer.collection.LongSparseMap
import pointer.event.PointerEvent
import points.PointFactory
import app.geo.intent.PointUtils
import points.convert.PointConverter
import points.icons.PointIcons
import profiles.SpeechPhrase
import app.cycling.metrics.BikeMetricsRule
import app.cycling.metrics.RoutingProfile
import retry.RetryPolicy
import rooms.RoomCache
import script.ScriptUtils
import selection.SelectionFragment
import services.ServiceTracker
import session.SessionStore
import session.holder.SessionHolder
import settings.SettingsHolder
import settings.app.AppSettings
import shared.TimerTick
import shared.ViewBridge
import splitinstall.SplitErrorCodes
import state.MutableValueState
import state.ReadableState
import app.support.Supplier2
import app.text2.StringUtils2
import threads.ThreadChecks
import timer.TimerHolder
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import toolbar.ToolbarMenuListener
import tracks.events.ImportFinishedEvent
import tracks.loading.LoadError
import app.location2.RouteListener
import tracks.state.ImportState
import utils.SharedUtils
import views.ViewUtils
import app.xml.XmlElementHandler
import app.xml.XmlReader
import java.io.File
import java.io.IOException
import java.util.Objects
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each instance serves one role chosen by kind. Methods cast target to the type their role
 * expects, so calling a method of another role throws ClassCastException.
 */
class DispatchHolderUnbuiltCases : EmailCredentials, BundleCallback, XmlElementHandler, BackupScheduler, SurfaceCallback, Callback2, RouteListener, MapLabelsEvent, Enableable, Supplier2, ClickAction, DashboardItemState, ItemClickListener, ViewDelegateHolder  {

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
            25 -> target = mapOf(Pair(SpeechPhrase("LoMTB", "difficulty"), RoutingProfile()), Pair(SpeechPhrase("LoRoadCycling", "power"), BikeMetricsRule(1)), Pair(SpeechPhrase("LoWalking", "walking_speed"), BikeMetricsRule(2)), Pair(SpeechPhrase("LoHiking", "walking_speed"), BikeMetricsRule(2)), Pair(SpeechPhrase("LoMTB", "speed"), BikeMetricsRule(0)), Pair(SpeechPhrase("LoTouring", "speed"), BikeMetricsRule(0)), Pair(SpeechPhrase("LoGravel", "speed"), BikeMetricsRule(0)), Pair(SpeechPhrase("LoGravel2", "speed"), BikeMetricsRule(0)))
            else -> target = LongSparseMap(null)
        }
    }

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
                val extractKey = ScriptUtils.extractKey(line)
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
                    val tokens = ScriptUtils.parseTokens(line)
                    val words = ArrayList<String>()
                    for (token in tokens) {
                        words.addAll(ScriptUtils.splitWords(token))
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

        @JvmStatic
        fun checkUseCaseCombo(kindHolder: ClickActionHolder, list : List<ControlFlag>) : ErrorInfo? {
            val hasImageOnly = list.any { e -> e is ImageOnly }
            val hasPreviewOrVideo = list.any { e -> e is PreviewFlag || FlowHelper.isVideo(e) }
            val hasVideo = list.any { e -> FlowHelper.isVideo(e) }

            val ordinal = kindHolder.state().ordinal
            val preview = CameraMode.PREVIEW
            val videoCapture = CameraMode.VIDEO_CAPTURE

            val str : String?
            if (ordinal == 0) {
                str = if (hasPreviewOrVideo) null else "$preview or $videoCapture"
            } else if (ordinal == 1) {
                str = if (hasPreviewOrVideo) null else "$preview or $videoCapture or ${CameraMode.IMAGE_ANALYSIS}"
            } else if (ordinal == 2) {
                // For state ordinal 2 the holder must be a CameraHolder, otherwise the cast
                // throws. Kind ordinals other than 2 and 3 impose no requirement.
                val ordinal2 = (kindHolder as CameraHolder).kind.ordinal

                str = if (ordinal2 == 2) {
                    if (hasVideo) null else videoCapture.toString()
                } else if (ordinal2 == 3) {
                    if (hasPreviewOrVideo) null else "$preview or $videoCapture or ${CameraMode.IMAGE_ANALYSIS}"
                } else {
                    null
                }
            } else if (ordinal == 3) {
                str = if (hasImageOnly) null else CameraMode.IMAGE_CAPTURE.toString()
            } else {
                // An unrecognized state ordinal is reported and then treated as having no
                // requirement.
                if (ordinal != 4) {
                    ErrorReporter.report()
                    return null
                }
                str = if (hasVideo) null else videoCapture.toString()
            }
            if (str != null) {
                return ErrorInfo(str, kindHolder)
            }
            return null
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
    override fun onTagAttribute(reader : XmlReader, name : String) : Boolean{
        when (kind)  {
            3 -> {
                if (name.equals("user-nick", ignoreCase = true)) {
                } else if (name.equals("session", ignoreCase = true)) {
                    SessionStore.notifyChanged((target as SessionHolder).session, reader.text(), false, false, 14)
                }
            }
            else -> {
                val settingsHolder = target as SettingsHolder
                if (name.equals("key", ignoreCase = true)) {
                    settingsHolder.key = reader.text()
                } else if (name.equals("value", ignoreCase = true)) {
                    settingsHolder.value = reader.text()
                }
            }
        }
        return true
    }

    /**
     * Kind 3 handles every tag; other kinds handle every tag except "event", compared
     * case-insensitively.
     */
    override fun canHandleTag(reader : XmlReader, name : String) : Boolean {
        return when (kind) {
            3 -> true
            else -> !name.equals("event", ignoreCase = true)
        }
    }

    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat) : WindowInsetsCompat {
        when (kind) {
            // Work is done only when the insets differ from the last stored ones. Drawing stays
            // enabled while there is a top inset or a background. The insets are returned without
            // being consumed.
            10 -> {
                val impl = windowInsetsCompat.impl
                var insets = windowInsetsCompat
                val coordinatorLayout = target as CoordinatorLayout
                if (!Objects.equals(coordinatorLayout.L0, windowInsetsCompat)) {
                    coordinatorLayout.L0 = windowInsetsCompat
                    val hasTopInset = windowInsetsCompat.systemWindowInsetTop() > 0
                    coordinatorLayout.M0 = hasTopInset
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.background == null)
                    if (!impl.isConsumed()) {
                        val childCount = coordinatorLayout.childCount
                        var childIndex: Int = 0
                        while (true) {
                            if (childIndex >= childCount) {
                                break
                            } else {
                                val childAt: View = coordinatorLayout.getChildAt(childIndex)
                                @Suppress("UNCHECKED_CAST")
                                val behavior = (childAt.layoutParams as ChildLayoutParams).behavior as CoordinatorLayout.Behavior<View>?
                                if (childAt.fitsSystemWindows && behavior != null) {
                                    insets = behavior.onApplyWindowInsets(coordinatorLayout, childAt, insets)
                                    if (insets.isConsumed()) {
                                        break
                                    }
                                }
                            }
                            childIndex++
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
                return windowInsetsCompat
            }
            else -> {
                // Only the bottom, left and right insets are stored; the top inset is not.
                val insetsHolder = target as InsetsHolder
                insetsHolder.bottomInset = windowInsetsCompat.systemWindowInsetBottom()

                insetsHolder.leftInset = windowInsetsCompat.systemWindowInsetLeft()

                insetsHolder.rightInset = windowInsetsCompat.systemWindowInsetRight()

                insetsHolder.applyInsets()
                return windowInsetsCompat
            }
        }
    }

    override fun onReset() {
    }

    /**
     * Every item must be a Track, or the cast throws. Tracks are changed in place: an empty name
     * gets the default track string and any existing style is replaced. The same list is then
     * forwarded.
     */
    override fun onPlacesChanged(requestCode: Int, list: List<GeoData>) {
        val it = list.iterator()
        while (it.hasNext()) {
            val data: GeoData = it.next() as Track
            if (data.b.isEmpty()) {
                data.b = ResourceUtils.getStringRes(R.string.track)
            }
            val style = GeoDataStyle("")
            SharedUtils.applyLineStyle(style)
            data.f = style
        }
        (target as RouteListener).onPlacesChanged(requestCode, list)
    }

    /**
     * The import flag is cleared before the listener and the ImportFinishedEvent see the failure.
     */
    override fun onLoadFailed(error: LoadError) {
        ImportState.inProgress = false
        (target as RouteListener).onLoadFailed(error)
        EventDispatcher.getDefault().post(ImportFinishedEvent())
    }

    override fun onEvent(code: Int, message: String) {
    }

    override fun onStateChanged(update: StateUpdate) {
        when(kind){
            // Every state change replaces service.timer with a new TimerHolder. When the handler
            // is null, the timer is started on the main looper and the first tick runs immediately
            // on this thread.
            8 -> {
                val service = target as LiveTrackingDradeniaService
                val statusCode = update.code
                service.lastStatusCode = statusCode
                val timerHolder = TimerHolder(service)
                service.timer = timerHolder
                if ((timerHolder.handler as Handler?) != null) {
                    Logger.logError(Exception(), "start(), attempt to start already running timer")
                } else {
                    timerHolder.startTime = System.currentTimeMillis()
                    timerHolder.handler = Handler(Looper.getMainLooper())
                    (timerHolder.tick as TimerTick).run()
                }
            }
            else -> {
                val bridge = target as ViewBridge
                bridge.showError(update.code, update.message)
            }
        }
    }

    /**
     * Loading state 1 gives a fixed true. Otherwise a state starting at false is returned and
     * handed to LoadStateCallback.
     */
    fun loadState() : ReadableState {
        val emojiSupport = EmojiSupport.get()
        if (emojiSupport.loadState() == 1) {
            return ImmutableFlag(true)
        }
        val state = androidx.compose.runtime.e_2.e(false)
        emojiSupport.registerInitCallback(LoadStateCallback(state, this))
        return state
    }

    /**
     * The toolbar's d1 gets the item first, and the click listener only if d1 does not handle it.
     * Without a listener on the menu view nothing is handled.
     */
    override fun onMenuItemSelected(menu: ActionMenu, item: MenuItem) : Boolean {
        val listener = (target as ActionMenuView).Y0
        if (listener != null) {
            val toolbar = (listener as ToolbarMenuListener).owner as Toolbar
            val handled: Boolean
            if (toolbar.d1.a(item)) {
                handled = true
            } else {
                val clickListener = toolbar.f1
                handled = if (clickListener != null) clickListener.onMenuItemClick(item) else false
            }
            if (handled) {
                return true
            }
        }
        return false
    }

    override fun onMenuModeChange(menu: ActionMenu) {
        val callback = (target as ActionMenuView).T0
        callback?.onMenuModeChange(menu)
    }

    override fun logAppException(params: Bundle) {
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
                        val cameraIds: List<String> = identifiers?.map { it.cameraId() } ?: emptyList()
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
                            val availableCameras = available.map { ScriptUtils.createCameraIdentifier(it, null, null) }
                            val removed = currentCameras.toSet() - availableCameras.toSet()
                            if (!removed.isEmpty() && validator.isRemovalInvalid(repository.cameras(), removed)) {
                                SharedUtils.logWarning("CameraPresencePrvdr", "Camera removal update invalid. Aborting.")
                                return
                            }
                        } catch (e: Exception) {
                            SharedUtils.logWarningWithCause("CameraPresencePrvdr",
                                "Failed to interrogate camera factory. Falling back to full update.", e)
                        }
                        try {
                            factory.update(cameraIds)
                        } catch (e: Exception) {
                            SharedUtils.logWarningWithCause("CameraPresencePrvdr",
                                "CameraFactory failed to update. The camera list may be stale until the next update.", e)
                            return
                        }
                        val newCameras = (factory.availableCameraIds() as Iterable<String>).map {
                            ScriptUtils.createCameraIdentifier(it, null, null)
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
                                        SharedUtils.logDebug("CameraPresencePrvdr")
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
                                val newIds = newCameras.map { it.cameraId() }
                                // Order matters: removed cameras go first, then the repository and
                                // the listeners are told. Only after that is currentCameras
                                // published, the added cameras registered and the change reported.
                                // Each listener told is recorded so it can be rolled back.
                                try {
                                    for (identifier in removed) {
                                        presenceProvider.removeCamera(identifier.cameraId())
                                    }
                                    val cameraRepository = presenceProvider.cameraRepository
                                    if (cameraRepository != null) {
                                        SharedUtils.logDebug("CameraPresencePrvdr")
                                        cameraRepository.onCamerasUpdated(newIds)
                                        notified.add(cameraRepository)
                                        SharedUtils.logDebug("CameraPresencePrvdr")
                                    }
                                    if (!presenceProvider.listeners.isEmpty()) {
                                        presenceProvider.listeners.size
                                        SharedUtils.logDebug("CameraPresencePrvdr")
                                        for (listener in presenceProvider.listeners) {
                                            listener.onCamerasUpdated(newIds)
                                            notified.add(listener)
                                        }
                                    }
                                    presenceProvider.currentCameras = newCameras
                                    for (identifier in added) {
                                        presenceProvider.addCamera(identifier.cameraId())
                                    }
                                    presenceProvider.notifyChanges(added, removed)
                                } catch (e: Exception) {
                                    SharedUtils.logError("CameraPresencePrvdr",
                                        "A core module failed to update. Rolling back changes.", e)
                                    // Rollback walks the recorded listeners in reverse and hands
                                    // them the previous IDs. A listener that fails during rollback
                                    // is logged and skipped so the rest still roll back. The
                                    // camera adds and removes are then undone in the opposite
                                    // direction.
                                    val previousIds = previousCameras.map { it.cameraId() }
                                    for (listener in notified.asReversed()) {
                                        try {
                                            listener.onCamerasUpdated(previousIds)
                                        } catch (rollbackError: Exception) {
                                            SharedUtils.logError("CameraPresencePrvdr", "Failed to rollback listener: $listener", rollbackError)
                                        }
                                    }
                                    presenceProvider.currentCameras = previousCameras
                                    for (identifier in removed) {
                                        presenceProvider.addCamera(identifier.cameraId())
                                    }
                                    for (identifier in added) {
                                        presenceProvider.removeCamera(identifier.cameraId())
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
            SharedUtils.logError("CameraPresencePrvdr", "Error from source camera presence observable. Triggering refresh.", throwable)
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
            val uiVisible = CarMapArea.isUiVisible(renderer.area)
            if (!uiVisible) {
                val category = LogCategory.CAR
                if (category.config.minLevel <= 3) {
                    (com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault)
                        .debug(com.dradenia.kmp.logger.Logger.createTag(category, null),
                            "onClick($x, $y), UI hidden, click ignored", null)
                }
                return
            }
            val carService = renderer.session.carContext.getCarService(ScreenManager::class.java)
            val top = carService.top
            val mapScreen = if (top is MapScreen) top else null
            if (if (mapScreen != null) mapScreen !is NavigationScreen else false) {
                val category = LogCategory.CAR
                if (category.config.minLevel <= 3) {
                    (com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault)
                        .debug(com.dradenia.kmp.logger.Logger.createTag(category, null),
                            "onClick($x, $y), not supported by current screen", null)
                }
                return
            }
            // The hit radius is 10 dp converted to pixels, for example 27.5 px at density 2.75.
            val items = renderer.mapView.itemsFinder.findItems(x, y,
                renderer.session.carContext.resources.displayMetrics.density * 10.0f, true, TapSource.USER_TAP)
            val category = LogCategory.CAR
            if (category.config.minLevel <= 3) {
                (com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.createTag(category, null),
                        "onClick($x, $y), items: ${items?.size}", null)
            }
            if (items != null) {
                for (hit in items as ArrayList<MapItemHit>) {
                    val data = hit.data
                    if (data is Point) {
                        list.add(PointConverter.convert(data))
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
                    location = renderer.mapView.projection().toLocation(x, y)
                }
            } else {
                location = renderer.mapView.projection().toLocation(x, y)
            }
        }
        val tappedLocation = location
        if (tappedLocation != null) {
            val point = PointFactory.createPoint(tappedLocation, false)
            point.b = ResourceUtils.getStringRes(R.string.point)
            PointIcons.applyDefaultIcon(point)
            PointUtils.prepare(point, false)
            // The tapped location goes first in the list. The event is posted even when the list
            // is empty.
            list.add(0, point)
        }
        EventDispatcher.getDefault().post(MapItemsClickedEvent(list))
        (target as CarMapRenderer).requestRender()
    }

    override fun onFling(velocityX: Float, velocityY: Float) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            // The map is changed under the renderer lock, but the refresh signal is emitted after
            // the lock is released.
            MapActions.fling(renderer.mapView, FlingVelocity(velocityX, velocityY))
        }
        (target as CarMapRenderer).refreshSignal.tryEmit(Unit)
    }

    override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            mi0_2.B(renderer.mapView.navigator, scaleFactor, false, 0.0f, 0.0f, 14)
        }
        (target as CarMapRenderer).refreshSignal.tryEmit(Unit)
    }

    override fun onScroll(distanceX: Float, distanceY: Float) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            renderer.mapView.navigator.scrollBy(distanceX, distanceY, true)
        }
        (target as CarMapRenderer).refreshSignal.tryEmit(Unit)
    }

    /**
     * A known stable area replaces the effective area outright. After that, visible-area changes
     * no longer touch the effective area.
     */
    override fun onStableAreaChanged(stableArea: Rect) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            val category = LogCategory.CAR
            if (category.config.minLevel <= 3) {
                (com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.createTag(category, "CarMapRenderer"),
                        "onStableAreaChanged($stableArea)", null)
            }
            val area = renderer.area
            area.stableArea = stableArea
            area.effectiveArea = stableArea
            area.update()
            renderer.requestRender()
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            8 -> {
                val token = result as String
                val service = target as LiveTrackingDradeniaService
                // Double-checked creation: only the caller that finds chatConnection still null
                // under connectionLock creates it and resets reconnectCount. Later successes reuse
                // the existing connection.
                if (service.chatConnection == null) {
                    kotlin.synchronized(service.connectionLock) {
                        if (service.chatConnection == null) {
                            LiveTrackingDradeniaService.reconnectCount = 0
                            val config = service.connectionConfig
                            service.chatConnection = ChatConnection(token, DeviceInfo.current(), config.endpoint, RetryPolicy(5), config)
                        }
                    }
                }
                LiveTrackingDradeniaService.isAuthorized = true
                service.connectedAt = System.currentTimeMillis()
                val trackingActive = LiveTrackingDradeniaService.isTrackingActive()
                // The initial sync thread starts only when no sync is already running.
                if (!LiveTrackingDradeniaService.isSyncRunning()) {
                    Thread(InitialSyncTask(service, trackingActive)).start()
                }
                EventDispatcher.getDefault().post(LiveTrackingConnectedEvent())
                service.state = service.createState()
                service.startUpdates()
                service.updateNotification(false)
                ServiceTracker.register(service)
            }
            else -> {
                val container = result as DataContainer
                val bridge = target as ViewBridge
                try {
                    // The room cache is updated before the rooms are applied. Any failure in
                    // either step shows error code 0 with an empty message.
                    RoomCache.getInstance().update(container.e)
                    bridge.applyRooms(container)
                } catch (e: Exception) {
                    Logger.logError(e, "reloadRoomsSync()")
                    bridge.showError(0, "")
                }
            }
        }
    }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            val category = LogCategory.CAR
            if (category.config.minLevel <= 3) {
                (com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.createTag(category, null),
                        "onSurfaceAvailable($surfaceContainer)", null)
            }
            // Any previous surface is released before the new one is stored, so a repeated call
            // does not keep two surfaces.
            val surface = renderer.surface
            surface?.release()
            renderer.surface = surfaceContainer.surface
            renderer.mapView.attachRenderer(null, renderer.renderCallback, null)
            renderer.mapView.resume()
            renderer.requestRender()
        }
    }

    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            val category = LogCategory.CAR
            if (category.config.minLevel <= 3) {
                (com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.createTag(category, "CarMapRenderer"),
                        "onSurfaceDestroyed($surfaceContainer)", null)
            }
            // The surface is released and cleared before the map view detaches. No render is
            // requested afterwards.
            val surface = renderer.surface
            surface?.release()
            renderer.surface = null
            renderer.mapView.detachRenderer(null, null)
        }
    }

    override fun onVisibleAreaChanged(visibleArea: Rect) {
        val renderer = target as CarMapRenderer
        kotlin.synchronized(renderer) {
            val category = LogCategory.CAR
            if (category.config.minLevel <= 3) {
                (com.dradenia.kmp.logger.Logger.logger ?: LoggerDefault)
                    .debug(com.dradenia.kmp.logger.Logger.createTag(category, "CarMapRenderer"),
                        "onVisibleAreaChanged($visibleArea)", null)
            }
            val area = renderer.area
            area.visibleArea = visibleArea
            if (area.stableArea == null) {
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
            area.update()
            renderer.requestRender()
        }
    }

    override fun applyState(state: ActionState) {
        ((target as SelectionFragment).viewModel().selection as MutableValueState).value = state
    }

    override fun onLayoutChanged(positionStart : Int, itemCount : Int) {
    }

    /**
     * A valid geocaching code opens the trackable link while the gc tools are disabled, and starts
     * those tools otherwise. Any other code shows a short warning toast with the trackable's name.
     */
    override fun onItemClick(adapter: ListItemAdapter, params: ListItemParams, position: Int) {
        val geocachingPointFragment = target as GeocachingPointFragment
        val trackable = params.tag as GeocachingTrackable
        if (StringUtils2.isGeocachingCode(trackable.a())) {
            if (!AppSettings.gcTools.isEnabled()) {
                val sInstance = AppHelpers.sInstance
                val activity = geocachingPointFragment.Y()
                IntentHelper.viewUri(sInstance, activity, trackable.d, null, 28)
                return
            }
            val activity = geocachingPointFragment.Y()
            GeocachingHelper.startToolsForGcCode(activity as GeocacheDeps, trackable.a(), geocachingPointFragment.b1(), 4)
            return
        }
        val string = ResourceUtils.getStringFormat(arrayOf<Any?>(trackable.b), R.string.wrong_item_x)
        val toastBuilder = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4)
        toastBuilder.message = string
        toastBuilder.show(0L)
    }

    /**
     * This is an include/exclude search over list, starting at index. It first tries with
     * list[index] added and then without it, and returns the first Supported result. Example: for
     * [A, B] it tries {A, B}, {A}, {B}, {} in that order, so larger groups with earlier items win.
     * The cost grows as 2^n in the remaining items.
     */
    fun resolveFeatureGroup(config: ConfigHolder, list: ArrayList<ClickActionHolder>, index: Int, selected: List<ClickActionHolder>) : FeatureGroup {
        if (index >= list.size) {
            // selected is merged into a Set with the configured features, so a feature listed
            // twice counts once.
            val set = (config.features as Set<ClickActionHolder>) + selected
            set.toString()
            Objects.toString(config.useCases as List<*>?)
            SharedUtils.logDebug("DefaultFeatureGroupResolver")
            val types = set.map { it.state() }
            // Two features of the same type cannot be combined
            for (type in types.toSet().toList()) {
                val sameType = ArrayList<ClickActionHolder>()
                for (feature in set) {
                    if (feature.state() == type) {
                        sameType.add(feature)
                    }
                }
                if (sameType.size > 1) {
                    return FeatureState.EMPTY
                }
            }
            // Any feature that does not match the camera rejects the whole combination. So does a
            // bind failure that raises either listed exception.
            val cameraInfo = target as AppHolder
            val group = FeatureGroupHolder(set)
            for (feature in set) {
                if (!feature.matches(config, cameraInfo)) {
                    feature.toString()
                    SharedUtils.logDebug("CameraInfoInternal")
                    return FeatureState.EMPTY
                }
            }
            try {
                CameraBinder.bind(cameraInfo, config, group)
            } catch (e: IllegalArgumentException) {
                SharedUtils.isLoggable(3, SharedUtils.formatTag("CameraInfoInternal"))
                return FeatureState.EMPTY
            } catch (cameraUnavailable: CameraUnavailable) {
                SharedUtils.isLoggable(3, SharedUtils.formatTag("CameraInfoInternal"))
                return FeatureState.EMPTY
            }
            return Supported(FeatureGroupHolder(set))
        }
        val nextIndex = index + 1
        val featureGroup = resolveFeatureGroup(config, list, nextIndex, selected + list[index])
        if (featureGroup is Supported) {
            return featureGroup
        }
        return resolveFeatureGroup(config, list, nextIndex, selected)
    }

    override fun onPageScrolled(positionStart : Int, itemCount : Int) {}

    /**
     * The unread-scroll button is shown only when the change starts after position 1.
     */
    override fun onRangeChanged(positionStart : Int, itemCount : Int) {
        if (positionStart > 1) {
            val fab = (target as LiveTrackingChatActivity).unreadScrollFab
            ViewUtils.show(fab, null)
            return
        }
    }

    override fun onRangeRemoved(positionStart : Int, itemCount : Int) {}

    /**
     * Crashes are handled one at a time under the controller lock. The timestamp is taken before
     * the task is submitted, and the call then waits on the task. Timeouts and other failures are
     * logged and not rethrown.
     */
    fun reportCrash(settingsProvider: ry_2, thread: Thread, throwable: Throwable) {
        val crashController = target as CrashController
        kotlin.synchronized(crashController) {
            Objects.toString(throwable)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            ThreadChecks.checkThread()
            val currentTimeMillis = System.currentTimeMillis()
            val task = crashController.workers.common.submitTask(
                UncaughtExceptionTask(crashController, currentTimeMillis, throwable, thread, settingsProvider)
            )
            try {
                TaskAwaiter.await(task)
            } catch (e2 : TimeoutException){
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Enabled only while there is no active route, target or overlay.
     */
    override fun isEnabled2() : Boolean {
        val navigationScreen = target as NavigationScreen
        return navigationScreen.activeRoute == null && navigationScreen.activeTarget == null && navigationScreen.activeOverlay == null
    }

    /**
     * Both attributes are required; attribute names are matched case-sensitively. If an attribute
     * repeats, its last value wins.
     */
    override fun parseSplitInstallError() {
        val parserHolder = target as ParserHolder
        var module: String? = null
        var errorCode: String? = null

        for (index in 0 until parserHolder.parser.attributeCount) {
            if ("module" == parserHolder.parser.getAttributeName(index)) {
                module = parserHolder.parser.getAttributeValue(index)
            }
            if ("errorCode" == parserHolder.parser.getAttributeName(index)) {
                errorCode = parserHolder.parser.getAttributeValue(index)
            }
        }
        if (module == null || errorCode == null) {
            throw XmlPullParserException(
                "'split-install-error' element does not contain 'module'/'errorCode' attributes.",
                parserHolder.parser,
                null
            )
        }
        val installSettings = parserHolder.settings
        // An error code that is not in SplitErrorCodes.map is reported and nothing is stored for
        // the module.
        val integer = SplitErrorCodes.map.get(errorCode) as Int?

        if (integer != null) {
            val mutableMap =
                installSettings.splitInstallErrorCodeByModule as MutableMap<String, Int>?
            if (mutableMap != null) {
                mutableMap[module] = integer
                // Parser events are consumed up to the next END_TAG (3), so parsing resumes after
                // this element.
                do {
                } while (parserHolder.parser.next() != 3)
                return
            }
            ThrowHelpers.illegalState("Property \"splitInstallErrorCodeByModule\" has not been set")
            return
        }
        ThrowHelpers.illegalArgument(errorCode.plus(" is unknown error."))
    }

    /**
     * target holds the last known state of each pointer that is down, keyed by pointer id, and
     * carries it across events.
     */
    fun buildLayoutNodes(event : PointerEvent, view : AndroidComposeView) : af_2 {
        val previousData = this.target as LongSparseMap

        val pointers = event.pointers as ArrayList<*>

        val changes = LongSparseMap(pointers.size)

        val size = pointers.size

        for (index in 0 until size) {
            val pointer = pointers[index] as PointerEventData
            val id = pointer.id
            val previous = previousData.get(id) as PointerInputData?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer without stored state, such as a new press, uses its current time and
            // position as the previous values, with previous down false.
            if (previous == null) {
                previousTime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                previousTime = previous.uptime
                previousDown = previous.down
                // The stored position is kept in screen coordinates and goes through view.H before
                // being used as the previous position.
                previousPosition = view.H(previous.positionOnScreen)
            }
            val pointerId = pointer.id
            changes.put(PointChange(pointerId, pointer.uptime, pointer.position, pointer.down, pointer.pressure, previousTime, previousPosition, previousDown, pointer.type, pointer.activeHover, pointer.historical, pointer.scrollDelta, pointer.scaleFactor, pointer.originalEventPosition), pointerId)

            // The previous state is read before this update. A pointer that is no longer down is
            // dropped, so its next appearance is treated as new.
            val down = pointer.down
            if (down) {
                previousData.put(PointerInputData(pointer.uptime, pointer.positionOnScreen, down), id)
            } else {
                previousData.remove(id)
            }
        }
        return af_2(changes, event)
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
