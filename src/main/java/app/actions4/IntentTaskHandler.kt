/*
 * Routes externally triggered work into the app. handleCommand switches on a task string and reads
 * an "action" value, plus optional "name", "lat" and "lon" values, from a JsonObject. handleIntent
 * takes over field-note logging intents and live-tracking web links. dispatch turns a point action
 * string into a details, activity or edit screen. Many branches act on the activity or screen held
 * by AppContextHolder, so they expect a UI in the foreground. Unknown names or unmet conditions
 * mostly end in a toast or a level-gated log entry.
 */
package app.actions4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.actionlist.TrackActions
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.activity2.BaseActivity
import app.base2.MainActivityBase
import app.billing.BillingPurchaseManager
import app.compose.ActionRunnable
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.BrowserRegistry
import app.context.ResourceUtils
import app.dashboard.DashboardRegistry
import app.dashboard.items.LayerType
import app.dashboard.items.TrackDetailScreens
import app.dialog.BaseDrawerActivity
import app.pointedit.PointEditor
import app.actions4.IntentPointUtils
import app.geocaching2.GeocachingUtils
import geometry.GeometryUtils
import json.JsonObject
import app.manual.ManualLinks
import geometry.model.LiveTrackingStore
import app.livetracking2.LiveTrackingStarter
import app.location.guidance.NavigationTracker
import app.locus.util2.DateFormats
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.map.util.LocusUtils as MapLocusUtils
import app.map.util.PresentationHelper
import app.util.MapToolkit
import app.util.startZenvaRio
import app.util.stopZenvaRio
import app.maputil.MapUtils
import app.mapoverlay.MapOverlayManager
import app.actionitem.PointSelection as PointActionContext
import app.prefs.AppPrefs
import app.preset.PresetManager
import routeplanner.RoutePlannerLauncher2
import app.runtime.AppBase
import app.sensor.StoreLinkHandler
import app.store.items.AbstractPurchaseItem
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.track.Warning as Warning2
import app.ui.actions.PointDetailsAction
import app.ui.actions.PointDetailsUi
import app.ui.actions.PointScreenFragment
import app.ui.common.CommonUtils
import app.ui4.DialogBuilder
import app.ui4.DialogType
import config.ConfigFactory as PointsConfig
import app.config.ConfigFactory.getString
import app.config.ConfigFactory.getDoubleOr as getDouble
import app.util15.AppHelpers
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.app.ApplicationMap
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta
import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity
import com.dradenia.locus.settings.PointPrefs
import com.dradenia.locus.settings.Prefs
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import java.util.Date
import java.util.regex.Pattern

/**
 * Extends TrackActions with handlers for commands, intents, point actions and tracks. The getters
 * below return instances that are created lazily and then reused.
 */
class IntentTaskHandler(map: ApplicationMap) : TrackActions(map) {
    /**
     * Built on the first getCategory call and kept afterwards, so every later call returns the
     * same NavigationItems instance.
     */
    val mainScreen = lazy {
        NavigationItems()
    }
    override fun getCategory(): NavigationItems
        = mainScreen.value
    /**
     * Created on the first getAddonMenuBuilder call and reused after that, like mainScreen.
     */
    val taskLauncher = lazy {
        AddonMenuBuilder()
    }
    override fun getAddonMenuBuilder(): AddonMenuBuilder
        = taskLauncher.value
    val navigationController = lazy {
        ManualLinks(0)
    }
    /**
     * Built with argument 0 on first access; every getDataSource call returns this same instance.
     */
    val overlayController = lazy {
        ManualLinks(0)
    }
    override fun getDataSource(): ManualLinks
        = overlayController.value

    /**
     * Builds an explicit intent for MainActivityMap with a fixed long under
     * KEY_L_ACTION_AFTER_START and the given user UUID. The caller decides how and when to start
     * it.
     */
    override fun createIntent(context: Context, userUuid: String): Intent {
        val intent = Intent(context, MainActivityMap::class.java)
        intent.putExtra("KEY_L_ACTION_AFTER_START", 10709L)
        intent.putExtra("user_uuid", userUuid)
        return intent
    }

    /**
     * Every branch reads "action" with an empty default, so a missing action matches no inner case
     * and that task does nothing. Name lookups differ by task. Dashboards must match exactly,
     * quick bookmarks match ignoring case, and presets and live tracking use their own find
     * methods.
     */
    override fun handleCommand(context: Context, jsonObject: JsonObject, task: String) {
        when (task) {
            "dashboard" -> {
                // Only "on", "off" and "toggle" are handled; any other action is ignored without
                // logging.
                when (getString(jsonObject, "action", "")) {
                    "on" -> {
                        // ifBlank turns an empty or whitespace-only name into null. So both a
                        // missing key and "  " go to the debug log below instead of a lookup.
                        val names = getString(jsonObject, "name", "").ifBlank { null }
                        if (names != null) {
                            val itemList = DashboardRegistry.getItems()
                            // The first dashboard whose name matches exactly wins, so when names
                            // repeat, later entries are never selected.
                            val res = itemList.firstOrNull {
                                it.name == names
                            }
                            if (res != null) {
                                // selectDashboard receives the item's payload, and this cast
                                // requires that payload to be a String.
                                val payload = res.payload as String
                                AppPrefs.dashboardSelection
                                    .selectDashboard(payload)
                            } else {
                                ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                                    text = "Dashboard $names does not exists"
                                }.show(0)
                            }
                        } else {
                            val logCategory = LogCategory.GENERAL
                            // Debug output happens only when the GENERAL category's minimum
                            // priority is 3 or lower. Otherwise the message string is never built.
                            if (logCategory.minLevel.priority <= 3) {
                                (Logger.logger ?: LoggerDefault).debug(
                                    Logger.createTag(logCategory, null),
                                    "handleTask($context, $task, $jsonObject), invalid Dashboard name",
                                    null
                                )
                            }
                        }
                    }
                    "off" -> {
                        // Turning dashboards off needs no name and no lookup.
                        AppPrefs.dashboardSelection.disable()
                    }
                    "toggle" -> {
                        // Toggling goes through a registered action that needs an activity; with
                        // no current activity the request is dropped without any message.
                        val trActivity = AppContextHolder.currentActivity
                        if (trActivity != null) {
                            ActionRegistry2.runAction(
                                10804L, trActivity,
                                actionSource = ActionSource.API_EVENT
                            )
                        }
                    }
                }
            }
            "preset" -> {
                // get action
                when (getString(jsonObject, "action", "")) {
                    "start" -> {
                        // check preset name
                        val presetName = getString(jsonObject, "name", "").ifBlank { null }
                        if (presetName != null) {
                            // apply returns its non-null receiver, so the run block below executes
                            // only when findPresetByName returns null.
                            PresetManager.findPresetByName(presetName)?.apply {
                                activate(true)
                            } ?: run {
                                ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                                    text = "Preset '$presetName' does not exists"
                                }.show(0)
                            }
                        } else {
                            val logCategory = LogCategory.GENERAL
                            if (logCategory.minLevel.priority <= 3) {
                                (Logger.logger ?: LoggerDefault).debug(
                                    Logger.createTag(logCategory, null),
                                    "handleTask($context, $task, $jsonObject), invalid Preset name",
                                    null
                                )
                            }
                        }
                    }
                }
            }
            "quick_bookmark" -> {
                // get action
                when (getString(jsonObject, "action", "")) {
                    "start" -> {
                        // check bookmark name
                        val bookmarkName = getString(jsonObject, "name", "").ifBlank { null }
                        if (bookmarkName != null) {
                            // Loads all stored bookmark definitions and takes the first whose
                            // title matches ignoring case; for example, "home" matches "Home".
                            val def = app.bookmark.storage.loadBookmarkDefinitions()
                                .map {
                                    it.definition
                                }
                                .firstOrNull {
                                    CommonUtils.isSameIgnoreCase(it.title, bookmarkName)
                                }

                            if (def != null) {
                                // A current activity is required here; the !! throws if none is
                                // set.
                                MapUtils.launchBookmarkUrl(AppContextHolder.currentActivity!!, def)
                            } else {
                                ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                                    text = "Quick bookmark '$bookmarkName' does not exists"
                                }.show(0)
                            }
                        } else {
                            val logCategory = LogCategory.GENERAL
                            if (logCategory.minLevel.priority <= 3) {
                                (Logger.logger ?: LoggerDefault).debug(
                                    Logger.createTag(logCategory, null),
                                    "handleTask($context, $task, $jsonObject), invalid 'Quick bookmark' name",
                                    null
                                )
                            }
                        }
                    }
                }
            }
            "live_tracking_custom" -> {
                // get action
                when (getString(jsonObject, "action", "")) {
                    "start" -> {
                        // Start proceeds only when no tracking service runs. Otherwise the else
                        // branch logs the request and shows a short toast.
                        if (!AppHelpers.isTrackingServiceRunning()) {
                            // check name
                            val all = getString(jsonObject, "name", "")
                            // A blank name shows the "does not exists" toast; a non-blank name is
                            // looked up, and an unknown one shows the same toast.
                            if (!all.isBlank()) {
                                // also returns the found item, so the toast after ?: appears only
                                // when findItemByName returns null, never after startTracking.
                                LiveTrackingStore.getLiveTracking()
                                    .findItemByName(all)?.also {
                                        LiveTrackingStarter.startTracking(context, it, true)
                                    } ?: ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                                        text = "Live tracking '$all' does not exists"
                                    }.show(0)
                            } else {
                                ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                                    text = "Live tracking '$all' does not exists"
                                }.show(0)
                            }
                        } else {
                            val logCategory = LogCategory.GENERAL
                            if (logCategory.minLevel.priority <= 3) {
                                (Logger.logger ?: LoggerDefault).debug(
                                    Logger.createTag(logCategory, null),
                                    "handleTask($context, $task, $jsonObject), 'live tracking' already runs",
                                    null
                                )
                            }
                            ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                                text = "Live tracking already runs"
                            }.show(0)
                        }
                    }
                    "stop" -> {
                        // With no tracking service running, stop does nothing at all.
                        if (AppHelpers.isTrackingServiceRunning()) {
                            // check item
                            val name = getString(jsonObject, "name", "").ifBlank { null }
                            val res = name?.let {
                                LiveTrackingStore.getLiveTracking().findItemByName(it)
                            }
                            // Stops when no name was given, or when the named item exists and is
                            // the one the custom service runs. An unknown name or a different
                            // active item is only logged.
                            if (name === null || (res != null && LiveTrackingCustomService.isSameItem(res))) {
                                LiveTrackingCustomService.stopService(context)
                            } else {
                                val logCategory = LogCategory.GENERAL
                                if (logCategory.minLevel.priority <= 3) {
                                    (Logger.logger ?: LoggerDefault).debug(
                                        Logger.createTag(logCategory, null),
                                        "handleTask($context, $task, $jsonObject), different live tracking item is active",
                                        null
                                    )
                                }
                            }
                        }
                    }
                }
            }
            "map_overlay" -> {
                // get action
                when (getString(jsonObject, "action", "")) {
                    "on" -> {
                        // Writes the overlay preference directly, so repeated "on" or "off"
                        // requests leave the same value.
                        MapOverlayManager.prefOverlayEnabled.update(true)
                    }
                    "off" -> {
                        MapOverlayManager.prefOverlayEnabled.update(false)
                    }
                    "toggle" -> {
                        val pref = MapOverlayManager.prefOverlayEnabled
                        // Toggle writes the negation of the current value; for example, true
                        // becomes false.
                        pref.update(!pref.value)
                    }
                }
            }
            "poi_alert" -> {
                // get action
                when (getString(jsonObject, "action", "")) {
                    "start" -> startZenvaRio(context)
                    "stop" -> stopZenvaRio(context)
                }
            }
            "weather" -> if (getString(jsonObject, "action", "") == "start") {
                // Missing coordinates default to 0.0. If isValidPosition rejects the pair, point
                // stays null and the action gets no bundle.
                val lon = getDouble(jsonObject, "lon", 0.0)
                val lat = getDouble(jsonObject, "lat", 0.0)
                var point: Point? = null
                if (GeometryUtils.isValidPosition(lon, lat, false)) {
                    val loc = Location(lat, lon)
                    point = Point("", loc)
                    // The point is given the same location it was built with, through
                    // applyLocation with both flags true.
                    IntentPointUtils.applyLocation(point, loc, true, true)
                }
                // The "place" bundle is attached only when a point was built. The registered
                // action and a current activity must both exist, because of the two !! operators.
                ActionRegistry2.getAction(10028L)!!
                    .dispatchClick(AppContextHolder.currentActivity!!, null, ActionSource.API_EVENT, point?.let {
                        Bundle().apply {
                            IntentPointUtils.putPointInBundle(this, "place", it)
                        }
                    }
                    )
            }
            "navigation" -> {
                // check if navigation is running
                val navManagerBase = if (LocusUtils.isCacheInitialized()) LocusUtils.getCache().currentGuide else null
                // Navigation subcommands run only while the cache is initialized and its current
                // guide is a NavigationTracker. Any other case shows the warning toast instead.
                if (navManagerBase is NavigationTracker) {
                    // get action
                    when (getString(jsonObject, "action", "")) {
                        "stop" -> LocusUtils.getCache().stopGuidance(app.guide.mode.StopReason.BASIC)
                        "recalculate" -> {
                            LocusUtils.getCache().getCurrentNavigation()?.let {
                                // Recalculation needs the current navigation to be a
                                // NavigationTracker with a recalculator; otherwise nothing
                                // happens.
                                val recalculator = (it as? NavigationTracker)?.routeRecalculator
                                if (recalculator != null) {
                                    val pref = Prefs.navigationRecalculate
                                    // Passes the preference's manual mode when recalculation is
                                    // enabled and 0 otherwise, and always forces the run.
                                    recalculator.recalculate(
                                        if (pref.prefState.isEnabled) pref.manualMode else 0,
                                        force = true
                                    )
                                }
                            }

                        }
                        "nearest_point" -> {
                            // Progress restarts first, and then the map is repainted so the change
                            // shows. The repaint uses the current MapContent, or
                            // LocusUtils.getMapContent() when none is set.
                            LocusUtils.getCache().getCurrentNavigation()?.restartProgress()
                            (MapContent.currentInstance ?: LocusUtils.getMapContent()!!).repaintView()
                        }
                    }
                } else {
                    // Unknown navigation actions while navigation is active are ignored; only the
                    // inactive case warns.
                    ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                        text = "Navigation not active, task navigation cannot be done!"
                    }.show(0)
                }
            }
            "navigate_to" -> {
                // get params
                val name = getString(jsonObject, "name", "")
                // Coordinates default to 0.0 and are not checked with isValidPosition here, so a
                // request without lat and lon builds its point at 0,0.
                val lon = getDouble(jsonObject, "lon", 0.0)
                val lat = getDouble(jsonObject, "lat", 0.0)
                val loc = Location(lat, lon)
                val p = Point(name, loc)
                // The point gets its name, location and a fixed geo-data byte before
                // planToPointBundle packs it as the route target.
                MapLocusUtils.setGeoDataByte(p, 51.toByte())
                IntentPointUtils.applyLocation(p, loc, true, true)
                // The current activity is cast to BaseActivity without a check, so it must be
                // non-null and of that type.
                ActionRegistry2.runAction(
                    10029L,
                    AppContextHolder.currentActivity as BaseActivity,
                    actionSource = ActionSource.API_EVENT,
                    params = RoutePlannerLauncher2.planToPointBundle(p)
                )
            }
            "live_tracking_dradenia" -> {
                // get action
                when (getString(jsonObject, "action", "")) {
                    "start" -> {
                        // check if service already runs
                        if (!LiveTrackingDradeniaService.isTracking()) {
                            // check name
                            val all = getString(jsonObject, "name", "")
                            // Same flow as the custom branch above, except that the running check
                            // uses this service's own isTracking() instead of the generic
                            // tracking-service check.
                            if (!all.isBlank()) {
                                // get item
                                LiveTrackingStore.getLiveTracking()
                                    .findItemByName(all)?.also {

                                        LiveTrackingStarter.startTracking(context, it, true)
                                    } ?: ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                                        text = "Live tracking '$all' does not exists"
                                    }.show(0)
                            } else {
                                ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                                    text = "Live tracking '$all' does not exists"
                                }.show(0)
                            }
                        } else {
                            // Reached when this service already tracks; the request is logged and
                            // a short toast is shown.
                            val logCategory = LogCategory.GENERAL
                            if (logCategory.minLevel.priority <= 3) {
                                (Logger.logger ?: LoggerDefault).debug(
                                    Logger.createTag(logCategory, null),
                                    "handleTask($context, $task, $jsonObject), 'live tracking' already runs",
                                    null
                                )
                            }
                            ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                                text = "Live tracking already runs"
                            }.show(0)
                        }
                    }
                    "stop" -> if (LiveTrackingDradeniaService.isTracking()) {
                        // check item
                        val name = getString(
                            jsonObject,
                            "name",
                            ""
                        ).ifBlank { null }
                        // The name is resolved only when one was given. The service stops for a
                        // missing name or for a match with its active item, and otherwise only
                        // logs.
                        val res = name?.let { LiveTrackingStore.getLiveTracking().findItemByName(it) }
                        if (name === null || (res != null && LiveTrackingDradeniaService.isSameItem(
                                res
                            ))
                        ) {
                            LiveTrackingDradeniaService.stopService(context)
                        } else {
                            val logCategory = LogCategory.GENERAL
                            if (logCategory.minLevel.priority <= 3) {
                                (Logger.logger ?: LoggerDefault).debug(
                                    Logger.createTag(logCategory, null),
                                    "handleTask($context, $task, $jsonObject), different live tracking item is active",
                                    null
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                val logCategory = LogCategory.GENERAL
                // Unknown task names are only logged, at warning level, and only when the
                // category's minimum priority is 5 or lower.
                if (logCategory.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).warn(
                        Logger.createTag(logCategory, null),
                        "handleTask($context, $task, $jsonObject), unknown task",
                        null
                    )
                }
            }
        }

    }

    /**
     * Returns true when the intent was consumed, including malformed field-note intents and
     * unrecognized live-tracking links. Returns false only for intents that fit neither form, so
     * the caller can process those.
     */
    override fun handleIntent(activity: MainActivityBase, intent: Intent): Boolean {
        val action = intent.action
        if (action != null && "locus.api.android.LOG_FIELD_NOTES" == action) {
            // Without the ids extra the intent is still reported as handled, so it is not passed
            // on to other handlers.
            if (!intent.hasExtra("INTENT_EXTRA_FIELD_NOTES_IDS")) {
                val logCategory = LogCategory.GENERAL
                if (logCategory.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault).error(
                        Logger.createTag(logCategory, null),
                        "handleMainStartIntent($intent), invalid intent",
                        null
                    )
                }
                return true
            }
            val ids = intent.getLongArrayExtra("INTENT_EXTRA_FIELD_NOTES_IDS")!!
            val createLog = intent.getBooleanExtra("INTENT_EXTRA_FIELD_NOTES_CREATE_LOG", false)
            // Packs the ids, the create-log flag and execute=false for ActionRunnable.
            // runIfAvailable gates the run on the geocaching log purchase item.
            val params = Bundle()
            params.putLongArray("fieldNotesId", ids)
            params.putBoolean("promote", createLog)
            params.putBoolean("execute", false)
            AbstractPurchaseItem.runIfAvailable(
                BillingPurchaseManager.ITEM_GEOCACHING_DO_LOG,
                "geocaching_do_log_generic",
                ActionRunnable(activity, params, 1, 7)
            )
            return true
        }
        val viewAction = intent.action
        // The link branch needs the VIEW action and a data string that starts with the
        // live-tracking host prefix.
        val uri = intent.dataString
        if (!viewAction.isNullOrEmpty() &&
            !uri.isNullOrEmpty() &&
            viewAction == Intent.ACTION_VIEW &&
            uri!!.startsWith("https://live-track.app.example")
        ) {
            // personal address cannot be handled
            if (uri.startsWith("https://live-track.app.example/public/")) {
                // Public links only get an info dialog whose positive button hands the URI to
                // StoreLinkHandler; handling ends there.
                val dialog = DialogBuilder(AppContextHolder.currentScreen, DialogType.INFO)
                dialog.setMessage(R.string.live_tracking_personal_cannot_handle)
                val handler = StoreLinkHandler(uri, 4)
                dialog.positiveTextRes = R.string.web_page
                dialog.positiveListener = handler
                DialogBuilder.show(dialog)
                return true
            }

            // get access key to room
            var accessKey: String? = null
            var isRoom = false
            if (uri.startsWith("https://live-track.app.example/room/")) {
                // 36 is the length of the room prefix checked just above. So accessKey is
                // everything after it, for example "ab12-CD34".
                accessKey = uri.substring(36)
                isRoom = true
            }

            // EVALUATE AND PROCESS REQUEST
            if (isRoom) {
                // check formatting
                if (accessKey != null && accessKey.isNotEmpty() &&
                    Pattern.compile("^[a-zA-Z\\d]{4}-[a-zA-Z\\d]{4}$").matcher(accessKey)
                        .matches()
                ) {
                    // open activity to join room
                    val screen = AppContextHolder.currentScreen!!
                    // Reached only when the key is two groups of four ASCII letters or digits
                    // joined by a hyphen. "ab12-CD34" passes, while "ab1-CD345" or an empty key
                    // goes to the warning below.
                    val chooserIntent = Intent(screen, LiveTrackingChooserV2Activity::class.java)
                    if (!accessKey.isNullOrEmpty()) {
                        chooserIntent.putExtra("EXTRA_S_ACCESS_KEY", accessKey)
                    }
                    screen.startActivity(chooserIntent)
                    return true
                }
                // Malformed room keys show a warning that includes the rejected key text.
                Toaster.showWarning(
                    ResourceUtils.getStringFormat(arrayOf<Any?>(accessKey), R.string.live_tracking_access_key_X_not_valid)
                )
                return true
            }
            // Any other link on the live-tracking host is reported as unknown but still consumed.
            Toaster.showWarning(ResourceUtils.getStringRes(R.string.live_tracking_unknown_url))
            return true
        }
        // Neither a field-note intent nor a live-tracking link, so another handler may take it.
        return false
    }

    override fun onPointSelected(trActivity: BaseDrawerActivity, point: Point) {
        // The value under "default" is cast to Track without a check, and "warning" is cast with
        // as?. So only the warning may be missing or of another type, and it then becomes null.
        val track = point.e("default") as Track
        val ps = point.e("warning") as? Warning2
        PresentationHelper.showTrackDialog(trActivity, track, ps)
    }

    /**
     * Maps a point action string to a screen; any unmatched string opens the plain point details.
     */
    override fun dispatch(context: Context, actionContext: PointActionContext, index: Int, action: String) {
        val taskHandler = actionContext.point

        when (action) {
            "gc_log_your_visit" -> PointDetailsUi.showPoint(context, taskHandler, PointDetailsAction.GC_LOG_YOUR_VISIT)
            "activity" -> {
                // The point goes under key "point" with an after-start action of NOTHING. The
                // fragment is shown as a dialog on the context, which is cast to
                // BaseDrawerActivity?.
                val fragment = PointScreenFragment()
                val args = Bundle()
                IntentPointUtils.putPointInBundle(args, "point", taskHandler)
                args.putInt("afterStartAction", PointDetailsAction.NOTHING.ordinal)
                fragment.setArguments(args)
                GeocachingUtils.showDialogForClass(fragment, context as BaseDrawerActivity?)
            }
            "edit", "edit_photo_add", "edit_photo_pick", "edit_audio_add", "edit_video_add" -> {
                // All five edit variants open one editor. The action string is forwarded unchanged
                // as startMode, so the screen can tell "edit_photo_add" apart from "edit".
                val startMode = action
                val meta = PointEditMeta().apply {
                    val storedFolderId = PointsConfig.getPointsDatabase().getItemFolderId(taskHandler.a)
                    // A negative stored folder id counts as none, so the last used folder
                    // preference is taken instead; for example, -1 becomes lastFolderIdPref.value.
                    val validFolderId: Long? = if (storedFolderId < 0L) null else storedFolderId
                    folderId = validFolderId ?: PointEditor.lastFolderIdPref.value
                    // A blank point name falls back to the localized value of
                    // PointPrefs.newPointNamePref, then to that preference's default value.
                    name = taskHandler.b.ifBlank { null } ?: run {
                        val res = PointPrefs.newPointNamePref
                        FormatUtils.getLocalizedString(text = res.value)
                            ?: FormatUtils.getLocalizedString(text = res.defaultValue)!!
                    }
                    // The icon name is derived with the already resolved folderId, so folderId
                    // must be assigned before this line.
                    val s = IntentPointUtils.formatCoordinateText(taskHandler, folderId, 2)
                    iconName = s
                    // The icon is temporary when it equals the default icon preference or one of
                    // three search icons. Otherwise it is temporary only when it equals the
                    // folder's icon. An empty name skips the list and goes to the folder check.
                    iconTemporary = if (s.isNotEmpty() && (s == PointPrefs.getIconPref().defaultValue || s == "icon_search_address.png" || s == "icon_search_contact.png" || s == "icon_search_on_map.png")) {
                        true
                    } else {
                        val fd = (AppContextHolder.app as AppBase).getFolder(folderId)
                        fd?.icon == iconName
                    }
                    desc = MapLocusUtils.getGeoDescription(taskHandler)
                    comment = taskHandler.b(31) ?: ""
                    location = taskHandler.G0
                    // A null getCopy() result, or one that is not a GeoDataExtra, leaves the
                    // meta's existing dataExtra unchanged.
                    dataExtra = taskHandler.e?.getCopy() as? GeoDataExtra ?: dataExtra
                    // The caller's index travels to the edit screen as its request code.
                    requestCode = index
                    pointId = taskHandler.a
                    typeGeocache = IntentPointUtils.isGeocachingPoint(taskHandler)
                    typeGeocacheWpt = IntentPointUtils.hasGeocachingParent(taskHandler)
                    typeWaypoint = IntentPointUtils.isRouteTrack(taskHandler)
                    val maneuver = MapLocusUtils.getNavManeuver(taskHandler)
                    // The point counts as a nav point for any maneuver except undefined, the two
                    // no-maneuver kinds, enter-state and pass-place.
                    typeNavPoint = maneuver != PointRteAction.UNDEFINED && maneuver != PointRteAction.NO_MANEUVER && maneuver != PointRteAction.NO_MANEUVER_NAME_CHANGE &&
                            maneuver != PointRteAction.ENTER_STATE && maneuver != PointRteAction.PASS_PLACE
                    // Location editing is off for geocaches and tour tracks. Folders and icons are
                    // off for route-track points and points with a geocaching parent, and
                    // attachments are off only for the latter.
                    supportEditLocation = !IntentPointUtils.isGeocachingPoint(taskHandler) && !IntentPointUtils.isTourTrack(taskHandler)
                    trackOptionsEnabled = IntentPointUtils.isRouteTrack(taskHandler)
                    supportFolders = !IntentPointUtils.hasGeocachingParent(taskHandler) && !IntentPointUtils.isRouteTrack(taskHandler)
                    supportIcon = !IntentPointUtils.hasGeocachingParent(taskHandler) && !IntentPointUtils.isRouteTrack(taskHandler)
                    supportAttachments = !IntentPointUtils.hasGeocachingParent(taskHandler)
                    // when picks the first true branch, so the waypoint naming wins if both type
                    // flags are set, and neither set leaves attachBaseName untouched.
                    when {
                        typeWaypoint -> {
                            val track = taskHandler.e("default") as Track
                            val time = track.L0.b
                            trackId = track.a
                            // Waypoint attachments get a "T_<date>_" prefix built from the track's
                            // time value, formatted with DateFormats.defaultFormat.
                            attachBaseName = String.format("T_%s_", DateFormats.defaultFormat.format(Date(time)))
                        }
                        typeGeocache -> {
                            val geocachingData = taskHandler.H0!!
                            // Geocache attachments use a value from the geocaching data plus "_".
                            // The !! requires that data to be present.
                            attachBaseName = "${geocachingData.b}_"
                        }
                    }
                }
                val i = Intent(context, PointScreenEditActivity::class.java)
                // The meta travels as bytes and the start mode as a string, and the activity is
                // started through BrowserRegistry.helper.
                i.putExtra("meta", meta.getAsBytes())
                i.putExtra("startMode", startMode)
                BrowserRegistry.helper.startActivityOptions(context, i)

            }
            else -> PointDetailsUi.showPoint(context, taskHandler, PointDetailsAction.NOTHING)
        }
    }

    override fun showTrack(activity: Activity, track: Track) {
        // Opens the track screen with LayerType.UNDEFINED; the activity must be a
        // BaseDrawerActivity, because the cast has no check.
        TrackDetailScreens.openTrack(activity as BaseDrawerActivity, track, LayerType.UNDEFINED)
    }

    companion object {

        /**
         * The navigation items of the running app's task handler ([getCategory] of
         * [LocusUtils.getDataStore]), created on first use.
         */
        fun getCategory(): NavigationItems = LocusUtils.getDataStore().category
    }
}
