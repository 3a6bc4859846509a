/*
 * Implements a track-menu handler for track recording. It supplies dashboard item ids and default
 * recording profiles. It starts and stops the sensors, live tracking and training event that a
 * profile names for auto-start, and sets the recorder state handler to stop or pause. It also
 * opens the track editor for the current recording and stores a finished track in the tracks
 * database. Profile settings are read through RecordingController.getProfile() on each call, so
 * enable() and disable() act on whichever profile is current at that moment, and the companion
 * links sensors to profiles and saves a profile's auto-start device list.
 */
package app.actions4

import android.content.Context
import app.actionlist.TrackMenuHandler
import app.base2.MainActivityBase
import app.collections.IntList
import app.collections.LongList
import app.connectivity.StringUtils
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.convert.LooseValueParser
import kotlinx.coroutines.Dispatchers
import app.dashboard3.DashboardItems
import app.dispatch10.SwitchLambda as EntrySwitchLambda
import app.dispatch4.TrackRecordFragment
import app.export.ExportSettingsProvider
import app.form.CoroutineLaunchers
import app.geocaching2.GeocachingUtils
import app.handlers.StateHandler
import app.handlers.StateHandlerProvider
import trackrecord.TrackRecordProfiles
import app.layout.compose.ErrorReporter
import app.livetracking2.LiveTrackingStarter
import app.locus.background.PaidStorage
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService
import app.locus.util2.LocusUtils
import app.map.util.GeoHelper
import app.map.util.ProfileUtils
import app.mapscreen.MapScreenHelper
import app.review.ReviewTaskLambda
import app.screen.TrainingManager
import app.searchpager.SwitchLambda
import app.sensor.SensorManager2
import app.settings.AppSettings
import app.hash.HashUtils
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track5.RecordingController
import app.track5.TrackRecordProfile
import app.track5.TrackRecordRecovery
import app.tracking.TrackRecordingController
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import geometry.model.LiveTrackingStore
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditHelper
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import com.dradenia.locus.settings.values.PrefTrackRecNewName
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

class RecordingMode : TrackMenuHandler() {

    /**
     * Builds the entry in two layers: SwitchLambda with the profile and 16 is rendered into rich
     * text, and that text is then wrapped by the dispatch SwitchLambda together with 12 and the
     * same profile.
     */
    override fun createEntry(profile: TrackRecordProfile): AnnotatedText {
        val entry = RichTextComponents.buildRichText(SwitchLambda(profile, 16))
        return RichTextComponents.buildRichText(EntrySwitchLambda(12, entry, profile))
    }

    /**
     * Returns the ids of eleven dashboard items in a fixed order; intArrayOf creates a new array
     * on each call, so a caller that changes it does not affect later calls.
     */
    override fun getColors(): IntArray {
        return intArrayOf(
            DashboardItems.chartOne.id,
            DashboardItems.speed.id,
            DashboardItems.maxSpeed.id,
            DashboardItems.distance.id,
            DashboardItems.trackTime.id,
            DashboardItems.distanceDownhill.id,
            DashboardItems.distanceUphill.id,
            DashboardItems.paceAverage.id,
            DashboardItems.energyBurned.id,
            DashboardItems.currentTime.id,
            DashboardItems.batteryLevel.id
        )
    }

    /**
     * Creates and saves the default recording profiles and returns their ids in creation order.
     * Two are always created, and two more when AppSettings.isFeatureEnabled() is true, so the
     * list holds either 2 or 4 ids. Every call saves these profiles again through
     * TrackRecordProfiles.saveProfile.
     */
    override fun getIconSet(): IntList {
        val existing = IntList(null)
        if (existing.size != 0) {
            return existing
        }
        val itemIds = IntList(null)
        itemIds.apply {
            // Each profile takes its position from ProfileUtils and then gets its own minimum step
            // distance and time through copy; the first needs 10.0 and 10, the second 10.0 and 5.
            var item = ProfileUtils.createPosition(0, 19).copy(minStepDist = 10.0f, minStepTime = 10)
            TrackRecordProfiles.saveProfile(item)
            add(item.id)
            item = ProfileUtils.createPosition(1, 20).copy(minStepDist = 10.0f, minStepTime = 5)
            TrackRecordProfiles.saveProfile(item)
            add(item.id)
            if (AppSettings.isFeatureEnabled()) {
                item = ProfileUtils.createPosition(2, 18).copy(minStepDist = 10.0f, minStepTime = 5)
                TrackRecordProfiles.saveProfile(item)
                add(item.id)
                // The fourth profile uses a larger step distance of 20.0 and the shortest minimum
                // time, 2, of the four.
                item = ProfileUtils.createPosition(3, 12).copy(minStepDist = 20.0f, minStepTime = 2)
                TrackRecordProfiles.saveProfile(item)
                add(item.id)
            }
        }
        return itemIds
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Applies the current profile's auto-start settings in order: it starts each listed sensor,
     * then the named live tracking, then the configured training event.
     */
    override fun enable() {
        val profile = RecordingController.getProfile()
        val hwDevicesAutoStartV2 = profile.hwDevicesAutoStartV2
        val size: Int = hwDevicesAutoStartV2.size
        var i = 0
        while (i < size) {
            // An id with no matching sensor is skipped without a message.
            SensorManager2.findSensor(hwDevicesAutoStartV2[i])?.apply {
                SensorManager2.startSensor3(this)
            }
            i++
        }
        val startTrackingKeyword: String = profile.liveTrackingAutoStart
        // An empty name means no live tracking is started; a name that matches no stored item only
        // shows a warning toast containing that name.
        if (StringUtils.isNotEmpty(startTrackingKeyword)) {
            val orCreateLiveTracking: LiveTrackingItem? =
                LiveTrackingStore.getLiveTracking().findItemByName(startTrackingKeyword)
            if (orCreateLiveTracking == null) {
                ToastBuilder(
                    MessageType.WARNING, ToastDuration.SHORT
                ).apply {
                    text = ResourceUtils.getStringFormat(
                        arrayOf(startTrackingKeyword),
                        R.string.unable_to_find_live_tracking_profile_X
                    )
                }.show(0L)
            } else {
                LiveTrackingStarter.startTracking(
                    AppContextHolder.context,
                    orCreateLiveTracking,
                    true
                )
            }
        }
        TrainingManager.getInstance().also {
            // A missing or unparsable training value parses to 0, and that or any negative value
            // leaves the active event unchanged.
            val parseLongOrZero: Long = LooseValueParser.parseLongOrZero(profile.trainingProfileAutoStart)
            if (parseLongOrZero > 0L) {
                val event = it.findEventById(parseLongOrZero)
                if (event != null) {
                    it.setActiveEvent(event)
                }
            }
            // Notifications fire for whatever event is active afterwards, including one that was
            // already active before this call or was set by it.
            it.activeEvent?.triggerNotifications()
        }
    }

    /**
     * Reverses enable() for the current profile. It stops the listed sensors, stops a live
     * tracking service only when that service runs the named item, and clears the active training
     * event only if it is the event the profile names.
     */
    override fun disable() {
        val profile = RecordingController.getProfile()
        val hwDevicesAutoStartV2 = profile.hwDevicesAutoStartV2
        val size: Int = hwDevicesAutoStartV2.size
        var i = 0
        while (i < size) {
            SensorManager2.findSensor(hwDevicesAutoStartV2[i])?.let { sensorInfo ->
                SensorManager2.stopSensor2(sensorInfo)
            }
            i++
        }
        val startTrackingKeyword: String = profile.liveTrackingAutoStart
        if (startTrackingKeyword.length > 0) {
            val orCreateLiveTracking: LiveTrackingItem? =
                LiveTrackingStore.getLiveTracking().findItemByName(startTrackingKeyword)
            // The two services are checked in turn; an item that matches neither leaves live
            // tracking running.
            if (orCreateLiveTracking != null && LiveTrackingDradeniaService.isSameItem(
                    orCreateLiveTracking
                )
            ) {
                LiveTrackingDradeniaService.stopService(AppContextHolder.context)
            } else {
                if (orCreateLiveTracking != null) {
                    if (LiveTrackingCustomService.isSameItem(orCreateLiveTracking)) {
                        LiveTrackingCustomService.stopService(AppContextHolder.context)
                    }
                }
            }
        }
        val parseLongOrZero: Long = LooseValueParser.parseLongOrZero(profile.trainingProfileAutoStart)
        if (parseLongOrZero > 0L) {
            val findEventById = TrainingManager.getInstance().findEventById(parseLongOrZero)
            // The identity comparison leaves a different active event untouched, so only the event
            // this profile started is cleared.
            if (findEventById != null && TrainingManager.getInstance().activeEvent === findEventById) {
                TrainingManager.getInstance().setActiveEvent(null)
            }
        }
    }

    /**
     * When allowed and the feature flag is on, the recording job is restarted first; the recorder
     * state handler is then driven by the current recording state, whatever the value of allowed.
     */
    override fun setState(profile: TrackRecordProfile, allowed: Boolean) {
        if (allowed) {
            AppContextHolder.context
            if (AppSettings.isFeatureEnabled()) {
                TrackRecordingController.restartJob()
            }
        }
        // Ordinal 0 stops the handler. Ordinal 1 pauses it when the current profile has autoPause
        // and stops it otherwise. Ordinal 2 returns with no change, and any other ordinal is
        // reported through ErrorReporter.
        when (RecordingController.getRecordingState().ordinal) {
            0 -> {
                (StateHandlerProvider.current() as StateHandler).stop()
            }
            1 -> {
                if (RecordingController.getProfile().autoPause) {
                    (StateHandlerProvider.current() as StateHandler).pause()
                } else {
                    (StateHandlerProvider.current() as StateHandler).stop()
                }
            }
            2 -> return
            else -> ErrorReporter.report()
        }
    }

    /**
     * Wraps the profile in a one-element list so connectSensorsToProfiles can add matching
     * sensors; first() always finds an element because the result holds one entry per input
     * profile.
     */
    override fun resolve(profile: TrackRecordProfile): TrackRecordProfile {
        val tracks = listOf(profile)
        return connectSensorsToProfiles(
            SensorManager2.getSensors(),
            tracks
        ).first()
    }

    /**
     * Opens the track editor for the track being recorded. This happens only when a current track
     * exists, recording is on and the interval is above zero; otherwise a no-recorded-points
     * warning is shown.
     */
    override fun attach(context: Context) {
        val menu = context
        if (TrackRecordingService.currentTrack == null || !RecordingController.isRecording ||
                RecordingController.interval <= 0) {
            ToastBuilder(
                MessageType.WARNING, ToastDuration.SHORT
            ).apply {
                text = ResourceUtils.getStringRes(R.string.no_recorded_points)
            }.show(0L)
        } else {
            TrackScreenEditActivity.TrackMeta()
                .apply {
                    // attach() and detach() pass different source ids, 12444 here and 12443 there,
                    // to the editor.
                    sourceId = 12444
                    val trackName = TrackRecordingService.currentTrack!!
                    // The displayed name comes from the current profile's new-track-name
                    // preference applied to the current track.
                    name = PrefTrackRecNewName(RecordingController.getProfile()).formatTrackName(
                        trackName
                    )
                    folderId = TrackRecordRecovery.getTrackFolderId()
                    showIcon = false
                    activityType = RecordingController.getProfile().activityType
                    styleEditable = false
                }
                .let { trackMeta ->
                    TrackScreenEditHelper.launchEditorActivity(
                        menu,
                        trackMeta
                    )
                }
        }
    }

    /**
     * Opens the editor for the current track with more settings than attach() uses: the stored
     * folder-style flag, the profile's line style and the track name as delete message. No
     * recording checks are made first, so a current track must exist before this is called.
     */
    override fun detach(context: Context) {
        TrackScreenEditActivity.TrackMeta()
            .apply {
                sourceId = 12443
                val currentTrack = TrackRecordingService.currentTrack!!
                name = PrefTrackRecNewName(RecordingController.getProfile()).formatTrackName(
                    currentTrack
                )
                folderId = TrackRecordRecovery.getTrackFolderId()
                showIcon = false
                activityType = RecordingController.getProfile().activityType
                val recLastUseFolderStyle = "KEY_B_TRACK_REC_LAST_USE_FOLDER_STYLE"
                useFolderStyle = PaidStorage.prim.getPref(true, recLastUseFolderStyle)
                style = RecordingController.getProfile().lineStyle
                val trackName = TrackRecordingService.currentTrack!!.name
                deleteMessage = trackName
            }
            .let { trackMeta ->
                TrackScreenEditHelper.launchEditorActivity(context, trackMeta)
            }
    }

    /**
     * Inserts the track into the tracks database under the parent id parsed from trackMetaOrEmpty,
     * which gives 0 when that text is empty or unparsable. Returns true when the database id is
     * zero or more, and false otherwise.
     */
    override fun handleTrack(
        context: Context,
        track: Track,
        trackMetaOrEmpty: String,
        forceShowEditor: Boolean,
        forceGoogleDriveExport: Boolean
    ): Boolean {
        val profile = RecordingController.getProfile()
        val idTrackDatabase = app.util7.AppUtils.getTracksDatabase().insertTrackItem(
            track,
            LooseValueParser.parseLongOrZero(trackMetaOrEmpty)
        )
        return if (idTrackDatabase >= 0L) {
            // Only with forceShowEditor is the new id written back to the track and are the map,
            // data store and export review steps run.
            if (forceShowEditor) {
                track.id = idTrackDatabase
                // Under that check, the map screen shows the track if the profile has
                // visibleAfterSave set, and the track is opened in the current activity when one
                // exists.
                if (GeoHelper.isInitializingTertiary()) {
                    if (profile.visibleAfterSave) {
                        MapScreenHelper.showResultMapScreen(track)
                    }
                    AppContextHolder.currentActivity?.let { mainActivityBase2 ->
                        LocusUtils.getDataStore().openTrack(
                            mainActivityBase2,
                            idTrackDatabase
                        )
                    }
                }
                // When the profile has export settings, they show their result only if no Google
                // Drive export is forced, and the review task runs on the main thread after 2000
                // ms.
                ExportSettingsProvider.forProfile(profile)?.also {
                    exportSettings ->
                    exportSettings.showResult = !forceGoogleDriveExport
                    ViewUtils.runOnMainThreadDelayed(
                        2000L,
                        ReviewTaskLambda(idTrackDatabase, track, exportSettings)
                    )
                }
            }
            // A forced export runs TrackSavedJob with the new id on the default dispatcher,
            // whether or not forceShowEditor is set.
            if (forceGoogleDriveExport) {
                CoroutineLaunchers.launchInScope(
                    CoroutineLaunchers.scope,
                    Dispatchers.Default,
                    TrackSavedJob(idTrackDatabase, null)
                )
            }
            // The success toast names the saved track and is shown on every successful save.
            ToastBuilder(
                MessageType.INFO,
                ToastDuration.SHORT
            ).apply {
                text = ResourceUtils.getStringFormat(
                    arrayOf(track.name),
                    R.string.track_X_saved
                )
            }.show(0L)
            true
        } else {
            // On a negative id, an error is logged when the CORE category's minimum priority level
            // is at most 6; the user is then warned and false is returned.
            val category = LogCategory.CORE
            if (category.minPriority.level <= 6) {
                (Logger.instance ?: LoggerDefault).error(
                    Logger.buildTag(category, null),
                    "saveTrackFinal(), problem with saving into database",
                    null
                )
            }
            ToastBuilder(
               MessageType.WARNING, ToastDuration.SHORT
            ).apply {
                text = ResourceUtils.getStringRes(R.string.unknown_problem_with_track_save)
            }.show(0L)
            false
        }
    }

    /**
     * Shows a new TrackRecordFragment as a dialog over the given activity.
     */
    override fun applyFilter(activity: MainActivityBase) {
        GeocachingUtils.showDialogForClass(TrackRecordFragment(), activity)
    }

    companion object {

        /**
         * Returns one copy per input profile, in input order. In each copy the auto-start device
         * ids are extended with the createdAt value of every sensor whose type ordinal fits the
         * profile's activity type. The input profiles keep their original lists.
         */
        @JvmStatic
        fun connectSensorsToProfiles(
            sensors: ArrayList<SensorInfo>,
            profiles: List<TrackRecordProfile>
        ): ArrayList<TrackRecordProfile> {
            var sensorTypes: List<Int>?
            var profileSensorIds: LongList
            val result = ArrayList<TrackRecordProfile>(profiles.size)
            for (profile in profiles) {
                // The id array is copied first, so adding ids never writes into the original
                // profile's list.
                profileSensorIds = LongList(profile.hwDevicesAutoStartV2.values.copyOf(profile.hwDevicesAutoStartV2.size))
                for (sensor in sensors) {
                    var add = false
                    // ordinals of the sensor types that fit the profile's activity type
                    sensorTypes = when (profile.activityType) {
                        18 -> {
                            listOf(4, 9, 10, 30, 31)
                        }
                        22, 33, 34, 20 -> {
                            listOf(0, 1, 2, 3, 21, 32, 33)
                        }
                        15, 25, 19 -> {
                            listOf(5, 35)
                        }
                        else -> {
                            // Activity types outside the three groups get no sensors added, and
                            // their copy keeps its original ids.
                            null
                        }
                    }
                    if (sensorTypes != null) {
                        add = sensorTypes.contains(sensor.type.ordinal)
                    }
                    if (add) {
                        // Ids already present are skipped, so repeated calls add no duplicates;
                        // for example, a fitting sensor with createdAt 5 that is already listed
                        // stays there once.
                        if (!profileSensorIds.contains(sensor.createdAt)) {
                            val category = LogCategory.CORE
                            if (category.minPriority.level <= 3) {
                                (Logger.instance ?: LoggerDefault).debug(
                                    Logger.buildTag(category, null),
                                    "connectProfilesAndSensors(), sensor '" + sensor.getName() +
                                            "' added to '" + profile.name + "' profile",
                                    null
                                )
                            }
                            profileSensorIds.add(sensor.createdAt)
                        }
                    }
                }
                // Each profile is copied with the extended list even when no sensor was added, so
                // the result size always equals the input size.
                result.add(profile.copy(hwDevicesAutoStartV2 = profileSensorIds))
            }
            return result
        }

        /**
         * Saves the profile's auto-start device list to primary storage under a key built from the
         * profile id and two fixed parts, so each profile keeps its own list.
         */
        @JvmStatic
        fun storeHwDeviceAutostart(profile: TrackRecordProfile) {
            val key = HashUtils.buildKey(profile.id, "KEY_S_TRACK_REC_", "_HW_DEVICE_AUTOSTART_V2")
            LocusUtils.putLongArrayList(PaidStorage.prim, key, profile.hwDevicesAutoStartV2)
        }
    }
}
