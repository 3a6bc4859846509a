/*
 * Receives app-wide EventBus events and turns each one into its side effect. Push data messages
 * launch background coroutines. Route recompute and guidance start or stop events adjust
 * navigation settings and presets. Activity recognition pauses or resumes track recording, and
 * activity results from point and track edit screens are applied to databases or forwarded to
 * TrackRecordingService. The handlers share no fields of their own; they coordinate through
 * singletons such as RecordingController, the PaidStorage preference stores and
 * Utils.lastTimestamp, which throttles the auto-pause decisions. Guidance start may write a preset
 * backup to a cache file, and guidance stop calls MapLocusUtils.restoreNavState() unless the stop
 * is a refresh.
 */
package app.events2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.account2.UserManager2
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.analytics.AnalyticsLogger
import app.binary.ByteArrayWriter
import app.bluetooth3.SensorAdded
import app.bluetooth3.SensorRemoved
import app.common.AppUtils
import app.composeui.MessageSuspendBlock
import app.context.AppContextHolder
import app.context.AppPrefs as AppStatus
import app.context.ResourceUtils
import kotlinx.coroutines.Dispatchers
import config.ConfigFactory
import app.collections.LongList
import app.directions.ComputeTypeRegistry
import app.enums2.WelcomeGiftsMode
import app.notification.WelcomeGiftsNotices as NotificationTemplates
import app.event.LifecycleEvent
import app.event.OnTaskResult
import app.event.PrefChangeEvent as PrefChangedEvent
import app.events3.BaseEventReceiver
import app.events3.DataWrapper
import app.events3.IntHolder
import app.events3.ProfileLayer as LoginEvent
import app.events3.NamedItem
import app.events3.RequestCode
import app.events3.WrappedItem
import app.filemanager.RootMoveActions
import app.files2.FileUtils
import app.form.CoroutineLaunchers
import app.geo.intent.PointUtils
import app.geocache4.WaypointResult
import navigation.NavMode
import app.guide.mode.StopReason
import app.jobs.MapManager
import app.listactions.ItemClickAction
import app.listeners2.Utils
import app.locus.background.BackgroundSuspendBlock
import app.locus.background.PaidStorage
import app.map.util.AppDelegate
import app.locus.util2.LocusUtils
import app.map.util.LocusUtils as MapLocusUtils
import app.mapitems.MapItemCache
import app.messaging.DataMessageEvent
import app.messaging.NotificationMessageEvent as NotifyMessageEvent
import app.messaging.TokenCompleteListener
import app.location.guidance.NavigationTracker
import app.picker.StoragePaths
import app.pointedit.PointEditor
import app.prefs.AppPrefs
import app.preset.Preset
import app.preset.PresetManager
import trackrecord.TrackRecordProfiles
import app.ranking.RankBadges
import app.activity.ActivityDetectedEvent as ActivityRecognitionEvent
import app.activity.InVehicleActivity
import app.activity.OnBicycleActivity
import app.activity.OnFootActivity
import app.activity.MotionActivity
import app.routeplanner.ui.RouteMode
import app.actions4.RecordingMode
import app.services.startServiceCompat
import app.trackedit.TrackSessions
import app.storage.StorageWriter
import app.store.items.ItemRegistry
import app.mapoverlay.BackgroundTaskCoroutine
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track5.RecordingActions
import app.track5.RecordingController
import app.track5.RecordingState
import app.util7.AppUtils as TracksAppUtils
import app.ui4.ViewUtils
import app.values.LazyValue
import app.values.Pair2
import app.wms.tiles.ActionFunction
import app.device2.ActionHandler
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditHelper
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import com.dradenia.locus.settings.Prefs
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import org.greenrobot.eventbus.ThreadMode
import routeplanner.RoutePlannerLauncher
import org.greenrobot.eventbus.Subscribe

/**
 * The overrides for PrefChangedEvent, NamedItem and LoginEvent call the BaseEventReceiver version
 * first and then add their own work; the OnTaskResult override calls super only for request codes
 * it does not handle itself.
 */
class AppEventSubscriber : BaseEventReceiver() {

    /**
     * The ItemClickAction is built with argument 15 as soon as this receiver is constructed,
     * because it is passed as a plain argument; LazyValue only holds it.
     */
    val lazyAction = LazyValue(ItemClickAction(15))

    /**
     * Routes a push data message by the string under its event key. Three known values each launch
     * a block on Dispatchers.IO in CoroutineLaunchers.scope, so the main-thread handler returns at
     * once; any other value only produces a developer toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataMessageEvent) {
        val data = event.data
        val category = LogCategory.CORE
        // The debug message string is built only when the CORE category's minimum level value is 3
        // or lower, and the log goes to LoggerDefault.instance whenever Logger.logger is null; the
        // other handlers use the same pattern.
        if (category.minLevel.value <= 3) {
            (Logger.logger ?: LoggerDefault.instance)
                .logD(Logger.createTag(category, null), "handleReceivedDataMessage($data)", null)
        }

        // A missing "dradenia_event" key gives null, and null falls through to the else branch like
        // any unknown value.
        when (data["dradenia_event"] as String?) {
            "notify" -> {
                // The whole data map is handed to MessageSuspendBlock; the launch does not wait
                // for the block to finish.
                CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, Dispatchers.IO,
                    MessageSuspendBlock(data, null, 5))
            }

            "cloud_data_changed" -> {
                // As with "notify", the block receives the full data map and runs on the IO
                // dispatcher.
                CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, Dispatchers.IO,
                    BackgroundSuspendBlock(data, null, 20))
            }

            "cloud_data_privacy_changed" -> {
                // Unlike the two branches above, no message data is passed on; the coroutine is
                // built only from constant arguments.
                CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, Dispatchers.IO,
                    BackgroundTaskCoroutine(2, 7, null))
            }

            else -> {
                // Kotlin string concatenation turns a missing value into the text "null", so a
                // message without the key gives "Unknown data message received: null."
                val msg = "Unknown data message received: " + data["dradenia_event"] + "."

                // visible only in development mode
                if (ItemRegistry.getInstance().isDevMode()) {
                    // The toast text gets a "DEV:" prefix, for example "DEV:Unknown data message
                    // received: foo." for the value "foo".
                    ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                        text = "DEV:$msg"
                    }.show(0L)
                }
            }
        }
    }

    /**
     * Notification messages are only logged at debug level; nothing else happens for them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotifyMessageEvent) {
        val message = event.message
        val category = LogCategory.CORE
        if (category.minLevel.value <= 3) {
            (Logger.logger ?: LoggerDefault.instance)
                .logD(Logger.createTag(category, null), "handleReceivedNotifyMessage($message), TODO", null)
        }
    }

    /**
     * Acts only on route computations in RouteMode.NAVIGATION_RECALCULATE mode; every other mode
     * returns before navigation is touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: ContentFactory) {
        val t = ev.computeType
        if (ev.mode != RouteMode.NAVIGATION_RECALCULATE) {
            return
        }

        // The current navigation may be null, and each later use of it is null-guarded, so a
        // recompute without active navigation only stores the last-recompute preference.
        val navigation = LocusUtils.getCache().getCurrentNavigation()
        val id = t.id
        // After this check Kotlin smart-casts navigation.track to non-null for the setTrackWidth
        // call.
        if (navigation?.track != null) {
            // update track
            MapLocusUtils.setTrackWidth(id, navigation.track)
        }

        // store last recompute
        PaidStorage.prim.putPref(id, "KEY_I_DIRECTIONS_LAST_RECOMPUTE")

        // perform only on navigation tracker
        (navigation as? NavigationTracker)?.routeRecalculator?.recalculate(t.id, true)
    }

    /**
     * Makes auto-pause decisions from detected activities. It acts only while recording with
     * autoPause enabled and at least 3000 ms after the last automatic action. For example, with
     * Utils.lastTimestamp at 10000, an event at 12500 is ignored and one at 13000 is evaluated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityRecognitionEvent) {
        val list = event.result.activities

        // check detected activities only when auto-pause is enabled
        if (RecordingController.isRecording && RecordingController.getProfile().autoPause
            && System.currentTimeMillis() - Utils.lastTimestamp >= 3000L) {
            val context = AppContextHolder.context
            val source = ActionSource.UNTRACKABLE

            // pause recording when driving is detected
            if (!RecordingController.isPaused && RecordingController.interval > 0) {
                // Only the first InVehicleActivity in the list counts, and its confidence must be
                // strictly above 75, so a confidence of exactly 75 does not pause. Pausing also
                // requires a recording interval above 0 and a recording that is not already
                // paused.
                val driving = list.firstOrNull { it is InVehicleActivity }
                if (driving != null && driving.confidence > 75) {
                    // The timestamp is set before the pause so the 3000 ms window starts now. The
                    // return keeps this same event from reaching the resume check below.
                    Utils.lastTimestamp = System.currentTimeMillis()
                    RecordingActions.pause(context, false, null, source)
                    return
                }
            }

            // resume recording when movement is detected
            if (RecordingController.isPaused) {
                // Confidences of bicycle, foot and generic motion activities are summed rather
                // than compared one by one. For example, foot 40 plus bicycle 40 gives 80 and
                // resumes recording, while a single foot activity at 70 does not. The sum may
                // exceed 100.
                var actionProbability = 0
                for (aa in list) {
                    if (aa is OnBicycleActivity || aa is OnFootActivity || aa is MotionActivity) {
                        actionProbability += aa.confidence
                    }
                }
                if (actionProbability > 75) {
                    Utils.lastTimestamp = System.currentTimeMillis()
                    // Resuming goes through RecordingActions.start with the same untrackable
                    // source the pause uses.
                    RecordingActions.start(context, source)
                }
            }
        }
    }

    /**
     * Only Lifecycle.Event.ON_CREATE triggers work; all other lifecycle events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LifecycleEvent) {
        if (event.lifecycleEvent == Lifecycle.Event.ON_CREATE) {
            // load available preferences
            // The lazily held AppPrefs preference with a reload() is the dashboard selection:
            // reload() rebuilds the main map's dashboard overlay from the stored selection
            // (PrefDashboardSelection). No PrefList has a reload().
            AppPrefs.dashboardSelection.reload()
        }
    }

    /**
     * The base class handles the change first. The comparison uses ==, so it is Kotlin equals
     * against the preference object returned by Prefs.getWifiOnlyUpload().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: PrefChangedEvent) {
        super.onEvent(event)

        // The observed preference is "upload over Wi-Fi only": case 11 enqueues the pending
        // photo uploads again, which read it for their network constraint.
        if (event.pref == Prefs.getWifiOnlyUpload()) {
            // The task is launched through CoroutineLaunchers.launchDefault, not the IO scope the
            // data-message handler uses.
            CoroutineLaunchers.launchDefault(BackgroundTaskCoroutine(2, 11, null))
        }
    }

    /**
     * Delivered with ThreadMode.BACKGROUND, so EventBus runs this off the main thread: on the
     * posting thread if that is already a background thread, otherwise on its background thread.
     * Work here is chosen by request code, and unknown codes go to the base class.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    override fun onEvent(oe: OnTaskResult) {
        when (oe.requestCode) {
            // Codes 15001 and 11000 share the same path through OnTaskResult.handleResult and
            // differ only in the second PointEditIntentHandler argument, 1 here and 0 below.
            15001 -> {
                OnTaskResult.handleResult(oe, PointEditIntentHandler(oe, 1))
            }

            11000 -> {
                OnTaskResult.handleResult(oe, PointEditIntentHandler(oe, 0))
            }

            // basic edit of a track
            15011 -> {
                // Only an OK result is processed. The oe.data!! calls throw NullPointerException
                // if an OK result arrives without an intent.
                if (oe.resultCode == Activity.RESULT_OK) {
                    val meta = TrackScreenEditHelper.readTrackMeta(oe.data!!)
                    if (meta != null) {
                        // The track is looked up by the trackId from the returned meta. A missing
                        // track is reported only as a warning log, with no toast.
                        val track = TracksAppUtils.getTracksDatabase().getItemMeta2(meta.trackId)
                        if (track != null) {
                            val meta2 = TrackScreenEditHelper.readTrackMeta(oe.data!!)
                            if (meta2 != null) {
                                // The edited meta is applied to the loaded track first. A track
                                // session is created, and the meta is then written with
                                // updateItemMeta2 under meta2.folderId before refreshItem runs for
                                // the track's id.
                                TrackScreenEditHelper.applyMetaToTrack(track, meta2)
                                TrackSessions.createTrackSession(track, ActionHandler(27))
                                TracksAppUtils.getTracksDatabase().updateItemMeta2(track, meta2.folderId)
                                TracksAppUtils.getTracksDatabase().refreshItem(track.id)
                                // The track name is formatted after applyMetaToTrack, so the toast
                                // shows the edited name.
                                val msg = ResourceUtils.getStringFormat(arrayOf<Any?>(track.name), R.string.track_X_saved)
                                ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                                    text = msg
                                }.show(0L)
                            }
                        } else {
                            val category = LogCategory.CORE
                            // Warnings use threshold 5, unlike the threshold 3 used for debug
                            // messages.
                            if (category.minLevel.value <= 5) {
                                (Logger.logger ?: LoggerDefault.instance)
                                    .logW(Logger.createTag(category, null),
                                        "REQUEST_TRACK_EDIT_BASIC_EDIT: unable to load a track", null)
                            }
                        }
                    }
                }
            }

            // finish or resume of track recording
            12443 -> {
                // Any result other than OK, for example a cancelled dialog, resumes recording
                // through RecordingActions.start and returns.
                val c = AppContextHolder.app
                if (oe.resultCode != Activity.RESULT_OK) {
                    RecordingActions.start(c, ActionSource.UNTRACKABLE)
                    return
                }

                // stop and delete
                if (oe.data!!.getBooleanExtra("delete", false)) {
                    // The "delete" extra finishes the recording with empty name, description and
                    // folder strings. The return keeps the save path below from running.
                    RecordingActions.finish(c, "", "", "", 0, true, null, false, false)
                    return
                }

                // continue
                val data = TrackScreenEditHelper.readTrackMeta(oe.data!!)
                // If the meta cannot be read from the intent, nothing happens: the recording is
                // neither finished nor resumed.
                if (data != null) {
                    // store data
                    PaidStorage.prim.putPref(data.folderId, "KEY_L_TRACK_REC_LAST_FOLDER")
                    // Both choices are persisted before finish, under the same keys the
                    // partial-save branch writes, so the two flows share their last-used folder
                    // and style setting.
                    PaidStorage.prim.putPref(data.useFolderStyle, "KEY_B_TRACK_REC_LAST_USE_FOLDER_STYLE")

                    // finish recording
                    RecordingActions.finish(c, data.name, data.description,
                        data.folderId.toString(), data.activityType, data.useFolderStyle,
                        data.style, true, false)
                }
            }

            // partial save of recorded track
            12444 -> {
                // Partial save runs only for an OK result; the recording itself is not finished
                // here.
                if (oe.resultCode == Activity.RESULT_OK) {
                    val c = AppContextHolder.app

                    // process result
                    val data = TrackScreenEditHelper.readTrackMeta(oe.data!!)
                    if (data != null) {
                        PaidStorage.prim.putPref(data.folderId, "KEY_L_TRACK_REC_LAST_FOLDER")
                        PaidStorage.prim.putPref(data.useFolderStyle, "KEY_B_TRACK_REC_LAST_USE_FOLDER_STYLE")

                        // prepare intent
                        val category = LogCategory.CORE
                        if (category.minLevel.value <= 3) {
                            (Logger.logger ?: LoggerDefault.instance)
                                .logD(Logger.createTag(category, null),
                                    "actionPartialSave($c, ${data.name}, ${data.description}, ${data.folderId})", null)
                        }
                        // The explicit intent targets TrackRecordingService with
                        // EXTRA_PARTIAL_SAVE set. The folder id is converted to a String and sent
                        // under the "extra" key.
                        val action = Intent(c, TrackRecordingService::class.java).apply {
                            putExtra("EXTRA_PARTIAL_SAVE", true)
                            putExtra("name", data.name)
                            putExtra("desc", data.description)
                            // The intent is started 250 ms later on the main thread through
                            // RoutePlannerLauncher. The !RecordingController.isRecording argument
                            // is evaluated now, when the runnable is built, not when it runs.
                            putExtra("extra", data.folderId.toString())
                        }

                        // execute intent
                        ViewUtils.runOnMainThreadDelayed(250L,
                            RoutePlannerLauncher(c, action, !RecordingController.isRecording, false,
                                Pair2("TrackRecordingService", "save"), 1))
                    }
                }
            }

            // new waypoint during track recording
            12330 -> {
                // Accepts two result shapes: a ready point under "wpt", or serialized
                // PointEditMeta bytes under "meta". A point takes priority.
                if (oe.resultCode == Activity.RESULT_OK && oe.data != null) {
                    // check if we have a point in result
                    val p = PointUtils.getPointFromIntent(oe.data!!, "wpt")
                    if (p != null) {
                        // The point is attached to an EXTRA_ADD_WAYPOINT intent and started with
                        // startServiceCompat, passing !RecordingController.isRecording.
                        val c = AppContextHolder.app

                        // prepare intent
                        val action = Intent(c, TrackRecordingService::class.java).apply {
                            putExtra("EXTRA_ADD_WAYPOINT", true)
                            PointUtils.putPointExtra(this, p)
                        }

                        // execute point intent
                        startServiceCompat(c, action, !RecordingController.isRecording,
                            Pair("TrackRecordingService", "addWaypointFinal"))
                        // Returning here means the "meta" extra is never read when a point is
                        // present.
                        return
                    }

                    // check if we have PointEditMeta result
                    val m: PointEditMeta? = oe.data!!.getByteArrayExtra("meta")
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { bytes -> PointEditMeta().apply { read(bytes) } }

                    // create custom point
                    if (m != null) {
                        // Reached only when the "meta" byte array exists and is non-empty. A
                        // missing or empty array leaves m null, so no waypoint is sent. Otherwise
                        // the meta is applied to a fresh Point through PointEditor.applyEditMeta
                        // before it is put into the intent.
                        val c = AppContextHolder.app

                        // prepare point intent
                        val action = Intent(c, TrackRecordingService::class.java).apply {
                            putExtra("EXTRA_ADD_WAYPOINT", true)
                            PointUtils.putPointExtra(this, PointEditor.applyEditMeta(Point(), m))
                        }

                        // execute point intent
                        startServiceCompat(c, action, !RecordingController.isRecording,
                            Pair("TrackRecordingService", "addWaypointFinal"))
                    }
                }
            }

            else -> super.onEvent(oe)
        }
    }

    /**
     * Connects the single added sensor against all stored recording profiles, and each profile
     * returned by connectSensorsToProfiles is stored again with storeHwDeviceAutostart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorAdded) {
        // RecordingMode is used directly as the object that provides these sensor and profile
        // helpers.
        val sensorUtils = RecordingMode

        // connect sensors to profiles and update these profiles
        for (profile in sensorUtils.connectSensorsToProfiles(arrayListOf(event.sensorInfo),
            TrackRecordProfiles.loadAllProfiles())) {
            sensorUtils.storeHwDeviceAutostart(profile)
        }
    }

    /**
     * The removed sensor's createdAt value is the entry matched against each profile's
     * hwDevicesAutoStartV2 list, so only profiles that contain it are rewritten.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorRemoved) {
        // update registered profiles
        val sensorUtils = RecordingMode
        val removedSensorInfo = event.sensorInfo

        // find affected recording profiles
        val affectedProfiles = TrackRecordProfiles.loadAllProfiles()
            .filter { it.hwDevicesAutoStartV2.contains(removedSensorInfo.createdAt) }

        // remove sensor from these profiles
        affectedProfiles.forEach { profile ->
            val category = LogCategory.CORE
            if (category.minLevel.value <= 3) {
                (Logger.logger ?: LoggerDefault.instance)
                    .logD(Logger.createTag(category, null),
                        "onSensorRemoved(), sensor '${removedSensorInfo.getName()}' " +
                                "removed from '${profile.name}' profile", null)
            }

            // update profile
            val newAutoStartDevices = LongList(profile.hwDevicesAutoStartV2.values.copyOf(profile.hwDevicesAutoStartV2.size))
            // The values array is copied with copyOf(size), so the new LongList does not share
            // storage with the loaded profile. The stored profile is a copy() with only the
            // auto-start list replaced.
            newAutoStartDevices.remove(removedSensorInfo.createdAt)

            // store this profile
            sensorUtils.storeHwDeviceAutostart(profile.copy(hwDevicesAutoStartV2 = newAutoStartDevices))
        }
    }

    /**
     * Merges the resulting waypoint with its parent point from MapItemCache. The points database
     * is updated only when manageWaypoint returns a non-null point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WaypointResult) {
        val p = MapItemCache.findPointById(event.parentId)
        val p2 = PointEditor.manageWaypoint(event.point, p)
        p2?.let { ConfigFactory.getPointsDatabase().updatePoint(it, null, true, false) }

        // check if we should navigate
        if (event.startGuide && ResourceUtils.getBooleanRes(R.bool.param_allow_guiding_point, true)) {
            // Guidance starts 500 ms later only when the event asks for it and the boolean
            // resource allows it. A missing resource value defaults to true.
            ViewUtils.runOnMainThreadDelayed(500L, ActionFunction(event, 26))
        }

        // The map is refreshed in every case, and this happens before the delayed guidance action
        // runs.
        LocusUtils.getMapState().refreshMap()
    }

    /**
     * Handles guidance start, and acts only when the wrapped item is a NavigationTracker. It
     * chooses a preset, captures the preference values the preset covers, activates it, and then
     * writes or deletes the navPreset.lb cache file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WrappedItem) {
        val item = event.item
        if (item is NavigationTracker) {
            val category = LogCategory.CORE
            if (category.minLevel.value <= 3) {
                (Logger.logger ?: LoggerDefault.instance)
                    .logD(Logger.createTag(category, null),
                        "onGuidanceStarted($item), type: ${item.speedMode}", null)
            }

            val navigation = item

            // guidance restarted because of refresh
            if (navigation.navMode == NavMode.RECALCULATED) {
                if (category.minLevel.value <= 3) {
                    (Logger.logger ?: LoggerDefault.instance)
                        .logD(Logger.createTag(category, null),
                            "onGuidanceStarted($item), start because of 'refresh'", null)
                }
                return
            }

            // p stays null when neither the track nor the compute-type lookup yields a preset;
            // this leads to presetId -1 below.
            val p: Preset?

            // use preset defined by ID on the track, if any
            val trackPresetId = navigation.track.e("preset")
            if (trackPresetId != null) {
                navigation.track.v(null, "preset")
                // A non-null value is cast to Long for findPresetById. A value of any other type
                // throws ClassCastException, which this handler does not catch.
                p = PresetManager.findPresetById(trackPresetId as Long)
            } else {
                // preset depends on currently used compute type
                val referenceType = try {

                    // load info about direction data
                    val ct = LocusUtils.getDataStore().getFormatter()
                    val cv = Prefs.getNavigationSource().computeSource
                    val ctc = ComputeTypeRegistry.getComputer(cv).getTypeById(navigation.speedMode)!!
                    if (category.minLevel.value <= 3) {
                        (Logger.logger ?: LoggerDefault.instance)
                            .logD(Logger.createTag(category, null),
                                "onGuidanceStarted($item), compute type: $ctc", null)
                    }

                    // load real compute type
                    ctc.referenceType
                } catch (e: Exception) {
                    navigation.speedMode
                }
                // The preset comes from the navigation presets keyed by the reference type, or by
                // the raw speed mode after a failed lookup.
                p = AppPrefs.navigationPresets.getPresetForType(referenceType)
            }

            if (RecordingController.isRecording) {
                val pRecId = RecordingController.getProfile().id
            }

            // backup settings and activate preset
            val presetId: Long
            val config: ByteArray?
            if (p != null) {
                // The preset's timestamp serves as its id in the cache file; -1 marks the case
                // where there is no preset.
                presetId = p.timestamp
                val keys = p.getPrefKeys()
                // The shared PaidStorage.test storage is cleared so it holds only the keys of this
                // preset. Each key with a known pref is handed the storage through onPrefsChanged,
                // and keys without a pref are skipped.
                val storage = PaidStorage.test
                storage.clear()
                for (key in keys) {
                    PresetManager.getPref(key)?.onPrefsChanged(storage)
                }
                val writer = ByteArrayWriter()
                StorageWriter.write(storage, writer)
                config = writer.toByteArray()
                // The storage is serialized before p.activate(true) runs, so the bytes are
                // captured from the state before activation.
                p.activate(true)
            } else {
                presetId = -1L
                config = null
            }

            // save settings to cache file
            if (presetId >= 0L && config != null && config.isNotEmpty()) {
                // Written only when a preset exists and its config is non-empty. The layout is the
                // presetId as a Long, then the config length as an Int, then the config bytes; for
                // a 120-byte config the length field holds 120.
                FileUtils.saveBytes3(ByteArrayWriter().apply {
                    writeLong(presetId)
                    writeInt(config.size)
                    write(config)
                }.toByteArray(), File(AppUtils.getDirCache(StoragePaths.CACHE), "navPreset.lb"), false)
                if (category.minLevel.value <= 3) {
                    (Logger.logger ?: LoggerDefault.instance)
                        .logD(Logger.createTag(category, null),
                            "saveToCache(), data saved: $presetId, ${config.size}", null)
                }
            } else {
                // Deleting the file when there is nothing to save ensures no navPreset.lb from an
                // earlier guidance remains.
                FileUtils.deleteQuietly3(File(AppUtils.getDirCache(StoragePaths.CACHE), "navPreset.lb"), true)
                if (category.minLevel.value <= 3) {
                    (Logger.logger ?: LoggerDefault.instance)
                        .logD(Logger.createTag(category, null), "saveToCache(), nothing to save", null)
                }
            }
        }
    }

    /**
     * Shows the event's name as a toast when it is not blank: INFO for RECORDING or PAUSED,
     * WARNING for INACTIVE. The notification is then refreshed from RecordingController's current
     * state, not from the event's item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: NamedItem) {
        super.onEvent(event)

        // check if we have info message to show
        val name = event.name
        if (!name.isNullOrBlank()) {
            // This version's event carries the recording state and the text the recording
            // service publishes with it (the notification text: "Recording", "Paused" or the
            // pause reason the pause request gave), so the text of a running or paused recording
            // is the info message. The service publishes a blank text when it stops.
            when (event.item) {
                // The when has no else branch, so an item that is not one of these three states
                // shows no toast.
                RecordingState.RECORDING,
                RecordingState.PAUSED -> {
                    ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                        text = name
                    }.show(0L)
                }

                RecordingState.INACTIVE -> {
                    ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                        text = name
                    }.show(0L)
                }
            }
        }

        // update notification bar in case of recording state change
        when (RecordingController.getRecordingState()) {
            RecordingState.PAUSED -> {
                // The recording service builds the notification for the current state itself
                // (its pause or resume action and the pause text); there is no separate
                // auto-pause variant in this version, so both branches refresh it the same way.
                if (RecordingController.getProfile().autoPause) {
                    TrackRecordingService.instance?.updateNotification(name.orEmpty(), false, false)
                } else {
                    TrackRecordingService.instance?.updateNotification(name.orEmpty(), false, false)
                }
            }

            // A null name is passed as an empty string through orEmpty(). The INACTIVE state
            // leaves the notification untouched.
            RecordingState.RECORDING -> TrackRecordingService.instance?.updateNotification(name.orEmpty(), false, false)
            RecordingState.INACTIVE -> {}
        }
    }

    /**
     * Handles guidance stop. A REFRESH stop returns without restoring settings, which matches the
     * start handler skipping recalculated restarts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ws: DataWrapper) {
        val state = ws.data

        // navigation has stopped, but refresh
        if (state == StopReason.REFRESH) {
            val category = LogCategory.CORE
            if (category.minLevel.value <= 3) {
                (Logger.logger ?: LoggerDefault.instance)
                    .logD(Logger.createTag(category, null),
                        "onGuidanceStopped($state), stop because of 'refresh'", null)
            }
            return
        }

        // restore navigation settings, if required
        MapLocusUtils.restoreNavState()
    }

    /**
     * After the base class handles login, this requests the push token asynchronously, initializes
     * the default presets, logs the welcome-gift analytics event once, and may show a welcome-gift
     * notification.
     */
    override fun onEvent(e: LoginEvent) {
        super.onEvent(e)

        // request push notification token
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(TokenCompleteListener(0))

        PresetManager.initDefaultPresets()

        // log welcome gift event only once
        val dataMode = AppDelegate.currentMode
        // The stored value defaults to 0L and is read as a Number, then converted to Long. On the
        // first login it is 0, so the event is logged and the current time is stored; later logins
        // read a non-zero value and skip the event.
        if ((PaidStorage.sec.getPref(0L, "KEY_L_WELCOME_GIFTS_LOGIN_LOGGED") as Number).toLong() == 0L) {
            AnalyticsLogger.logEvent("lma_welcome_gifts_store_login", Bundle().apply {
                // The analytics variant is the id of the current AppDelegate mode.
                putInt("variant", dataMode.id)
            })
            PaidStorage.sec.putPref(System.currentTimeMillis(), "KEY_L_WELCOME_GIFTS_LOGIN_LOGGED")
        }

        // display notifications
        if (dataMode != WelcomeGiftsMode.CURRENT) {
            // The as? cast gives null when there is no current activity or it is not a
            // MainActivityMap, and in that case no notification is shown.
            val c = AppContextHolder.currentActivity as? MainActivityMap
            if (c != null && AppStatus.isAnyOptionEnabled()) {
                // only when no alternative app data path is set
                if (RootMoveActions.getAlternativeAppDataPath2().isNullOrBlank()) {
                    // check if user has welcome gifts
                    val profile = UserManager2.getProfileStore()
                    // Any non-zero remaining count passes this check, including a negative one.
                    // The silverAndGold badge must not be owned.
                    if (profile != null && profile.remainingWelcomePresents != 0
                        && !RankBadges.silverAndGold.isOwned()) {
                        // check if there are not some assigned or purchased maps
                        if (MapManager.getStoreSources().isEmpty()) {
                            // notifyIfDue gets the activity, the welcome-gift template, a
                            // last-notify preference key, the mode and the "post_login" label.
                            NotificationTemplates.notifyIfDue(c, NotificationTemplates.welcomeGifts(),
                                "KEY_L_LAST_NOTIFY_LOMAPS_POST", dataMode, "post_login")
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps value 102 to action 10004 and value 103 to action 10014, setting each action's state to
     * true. Any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(pr: IntHolder) {
        when (pr.value) {
            // request location
            102 -> {
                ActionRegistry2.setActionState(10004L, true)
            }

            // request SD card access
            103 -> {
                ActionRegistry2.setActionState(10014L, true)
            }
        }
    }

    /**
     * Applies the same code-to-action mapping as the IntHolder handler, but reads it from
     * RequestCode.code; any other code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(pr: RequestCode) {
        when (pr.code) {

            // request location
            102 -> {
                ActionRegistry2.setActionState(10004L, true)
            }

            // request SD card access
            103 -> {
                ActionRegistry2.setActionState(10014L, true)
            }

            else -> {}

        }
    }
}
