/*
 * Runs one of eleven startup steps, chosen by the constructor's type code: 0 to 9 have their own
 * branches and any other value is the time-limit check. For the InitializeTask framework, each
 * step supplies a title resource, a priority and an order value through the overrides, and execute
 * does the work and returns an ErrorInfo. Many steps read or change process-wide singletons such
 * as SyncSupport, ParkingService, MapManager, WorkManager schedules and stored preferences. So
 * what a step sees depends on which steps ran before it. The offline-map step uses the private
 * helper existsNewMaps2 to choose between a full rebuild and a cache load.
 */
package app.init

import app.actions7.ActionRegistry2
import app.actions5.ActionSource
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.initialize.InitPriority
import app.initialize.InitializeTask
import app.runtime.AppBase
import app.backup4.BackupHelper
import app.store.items.ItemRegistry
import locus.api.utils.DataReaderBigEndian
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.basic.features.parking.ParkingService
import com.dradenia.locus.basic.features.rssFeedNews.CheckFeedNewsWorker
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import app.geocaching.mapitems.BackgroundTask
import com.google.firebase.messaging.FirebaseMessaging
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.appConfig
import app.context.ResourceUtils
import app.form.CoroutineLaunchers
import org.greenrobot.eventbus.EventBus as AppEventBus
import app.maps.MapFeatures
import app.files2.FileUtils
import app.geocaching2.GeocachingAnalytics
import app.geoid.GeoidHelper
import app.playservices.GmsUtils
import app.net2.HtmlUtils
import app.graphics.IconBuilder
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.getlocation.LocationSourceOptions
import locus.api.objects.extra.Location
import app.logging.LogCategories
import drarino.DrariNoManager
import drarino.DrariNoRefreshCoroutine
import app.locus.util2.LocusUtils
import mapfiles.MapFileUtils
import app.overlay.TrackItem
import app.jobs.MapManager
import mapsettings.MapSettings
import app.util.MapToolkit
import app.util15.MapUtils
import maputils.StorageMessages
import weltatra.android.locus.R
import app.sync.work.MessageAction
import app.init.ParkingRestore
import app.osm.OsmNotesHelper
import app.mapoverlay.backgroundTask5
import app.mapoverlay.MapOverlayManager
import app.convert.LooseValueParser
import app.notify2.StopWatch
import capture.CaptureSupport
import app.locus.background.AppLanguage
import app.locus.background.PaidStorage
import app.preset.PresetManager
import app.ads.ProgressCallback
import push.TokenCompleteListener
import app.track5.RecordingController
import app.track5.TrackRecordProfile
import app.track5.TrackRecordRecovery
import app.analytics2.SettingsKeys
import app.error.ErrorInfo
import app.error.DisplayMode
import app.ui6.MessageSeverity
import app.locus.core.AppHelpers
import dbsync.DbSync
import dbsync.SyncSupport
import app.system.AndroidVersion
import app.widgets.ImageColorAdjuster
import app.ui6.AnnotatedText
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import trackrecord.TrackRecordProfiles
import app.trackrec.TrackRecGlobalPrefs
import app.dispatch4.TrackRecordAction
import app.data.DataFiles
import app.ui.helpers.setupSegmentsUpdateWorker
import app.ui4.ViewUtils
import wms.WmsCache
import wmts.WmtsCache
import app.work.WorkHelper

/**
 * type selects the step and is read by every when below. Values outside 0 to 9 behave as the
 * time-limit step, with title init_check_time_limitations and order 30.
 */
class InitTask(@JvmField val type: Int) : InitializeTask() {

    /** Reacts to later changes of the network state (backgroundTask5), for the whole process. */
    private val networkUpdatesTask: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { backgroundTask5() }

    /**
     * Maps the step to its progress title. Types 0 and 5 share R.string.initializing, and every
     * unknown type shows the time-limit title.
     */
    override fun getTitleResId(): Int {
        return when (type) {
            0 -> R.string.initializing
            1 -> R.string.init_reload_map_items
            2 -> R.string.init_check_running_backup
            3 -> R.string.init_check_core_setup
            4 -> R.string.init_check_filesystem
            5 -> R.string.initializing
            6 -> R.string.init_download_geoid_file
            7 -> R.string.init_map_core
            8 -> R.string.init_offline_maps
            9 -> R.string.init_online_maps
            else -> R.string.init_check_time_limitations
        }
    }

    /**
     * Only types 1, 7, 8 and 9 change the priority; all others keep the InitializeTask default.
     * Reloading map items and offline maps are CRITICAL, while map core and online maps are
     * MEDIUM.
     */
    override fun getPriority(): InitPriority {
        return when (type) {
            // reload existing map items
            1 -> InitPriority.CRITICAL

            // initialize map core
            7 -> InitPriority.MEDIUM

            // initialize offline maps
            8 -> InitPriority.CRITICAL

            // initialize online maps
            9 -> InitPriority.MEDIUM

            else -> super.getPriority()
        }
    }

    /**
     * Gives each type its own order value. From low to high: 3→10, 2→20, other→30, 4→40, 6→50,
     * 9→60, 8→70, 7→80, 1→100, 5→130, 0→140.
     */
    override fun getOrder(): Int {
        return when (type) {
            0 -> 140
            1 -> 100
            2 -> 20
            3 -> 10
            4 -> 40
            5 -> 130
            6 -> 50
            7 -> 80
            8 -> 70
            9 -> 60
            else -> 30
        }
    }

    /**
     * task receives progress for the long-running steps 2 and 8. The branches return
     * ErrorInfo.ok(), an ErrorInfo with code 10600 and the step's tag, or the codes 11552 to 11555
     * built in the filesystem and time-limit branches.
     */
    override fun execute(task: ImageColorAdjuster): ErrorInfo {
        return when (type) {
            0 -> {
                val features = MapFeatures
                Logger.logD("initialize($features)", LogCategory.CORE)
                // Once SyncSupport is set up, a repeat run only logs a warning. DbSync is then not
                // registered on the event bus a second time and the network-updates coroutine is
                // not launched again, while the rest of this branch still runs on every call.
                if (SyncSupport.isSetup()) {
                    Logger.logW("initialize($features), init already called!", LogCategory.CORE)
                } else {
                    SyncSupport.setup = features
                    AppEventBus.getDefault().register(DbSync)
                    CoroutineLaunchers.launchBackground(networkUpdatesTask as Function2<Any?, Any?, Any?>)
                }
                // KEEP leaves an already scheduled segments worker as it is instead of replacing
                // it, so running this step again does not restart its period.
                setupSegmentsUpdateWorker(ExistingPeriodicWorkPolicy.KEEP)
                MapOverlayManager.initialize()
                MapSettings.mapGrid.initialize()

                // restore stored parking
                val app = AppContextHolder.app
                val parkingFile = ParkingRestore.getParkingFile()
                try {
                    // A missing file, or one that loads as null or empty, is not an error; parking
                    // is simply not restored.
                    if (parkingFile.exists()) {
                        val data = FileUtils.loadBytes3(-1, parkingFile)
                        if (data != null && data.isNotEmpty()) {
                            val reader = DataReaderBigEndian(data)
                            // The reads follow a fixed big-endian layout: version int, one skipped
                            // int, name string, Location, description string, alarm boolean, start
                            // long, end long, and from version 2 a location-source string.
                            val version = reader.readInt()
                            reader.readInt()
                            // Set before reading, so a version 1 file, which stores no source,
                            // keeps the default source id.
                            ParkingService.locSource = LocationSourceOptions.DEFAULT.id
                            ParkingService.parkingName = reader.readString()
                            val location = Location()
                            location.read(reader)
                            ParkingService.location = location
                            ParkingService.parkingDescription = reader.readString()
                            ParkingService.parkingAlarmEnabled = reader.readBoolean()
                            ParkingService.startTime = reader.readLong()
                            ParkingService.endTime = reader.readLong()
                            if (version >= 2) {
                                ParkingService.locSource = reader.readString()
                            }
                            // Hands the values just stored in ParkingService fields to the restore
                            // call. Version 2 files pass the source they stored; older files pass
                            // the default.
                            ParkingRestore.restoreParking(
                                app, ParkingService.locSource, ParkingService.parkingName,
                                ParkingService.location, ParkingService.parkingDescription,
                                ParkingService.parkingAlarmEnabled, ParkingService.startTime,
                                ParkingService.endTime
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while reading or restoring, such as a truncated file, deletes
                    // the parking file so the next start does not hit the same bad data.
                    logE("restoreAfterAppStart()", LogCategory.CORE, e)
                    FileUtils.deleteQuietly3(parkingFile, true)
                }

                OsmNotesHelper.setNotesEnabled(PaidStorage.prim.getPref(false, "KEY_B_OSM_NOTES_ENABLED2") as Boolean)

                // init OSM PRESETS
                PresetManager.initDefaultPresets()

                // Without usable Play Services, the messaging token is not requested; the step
                // only logs a warning and carries on.
                if (!GmsUtils.isPlayServicesAvailable(AppContextHolder.app)) {
                    Logger.logW("onAppInitialize(), missing valid Google Play Services", LogCategory.CORE)
                } else {
                    // The token listener is attached to the returned task and runs later; this
                    // step does not wait for it.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(0))
                }

                // cancel previous feed workers
                val oldFeedWorks = arrayOf("checkFeedNews", "checkFeedNews2")
                // Cancels any work still queued under the two older unique names, so the only feed
                // schedule left is the one enqueued as checkFeedNews3.
                for (workName in oldFeedWorks) {
                    WorkManager.getInstance(AppContextHolder.app).cancelUniqueWork(workName)
                }

                // schedule regular RSS updates
                val dataBuilder = Data.Builder()
                dataBuilder.putString("creator", "www.feeds.example")
                dataBuilder.putString("baseKey", "KEY_FEED_NEWS_LOCUSMAP_EU")
                // Picks a subfolder of the feed URL from the current language's ordinal. Ordinals
                // 2 and 24 both give cs/, 4 gives de/, and every other language uses the base feed
                // path.
                val langPath = when (AppLanguage.currentLanguage().ordinal) {
                    2 -> "cs/"
                    4 -> "de/"
                    24 -> "cs/"
                    else -> ""
                }
                dataBuilder.putString("baseUrl", "https://www.feeds.example/" + langPath + "feed/")
                val inputData = dataBuilder.build()
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                // The feed worker runs every 24 hours and only while a network connection is
                // available. It receives creator, baseKey and baseUrl as its input data.
                val requestBuilder = PeriodicWorkRequest.Builder(CheckFeedNewsWorker::class.java, 24L, TimeUnit.HOURS)
                requestBuilder.setInputData(inputData)
                requestBuilder.setConstraints(constraints)
                // KEEP is WorkManager's policy that leaves an existing unique periodic request in
                // place. A request already enqueued under this name is not replaced with this
                // input data.
                WorkHelper.enqueueUniqueWork("checkFeedNews3", requestBuilder, ExistingPeriodicWorkPolicy.KEEP)

                // register current map content for DrariNo
                val mapContent = LocusUtils.getMapContent()
                // refreshers works as the list of map contents already registered. The contains
                // check makes the add, the refresh coroutine launch and updateAll happen once for
                // a given map content, however often this step runs.
                val registeredMaps = DrariNoManager.refreshers
                if (!registeredMaps.contains(mapContent)) {
                    registeredMaps.add(mapContent)
                    CoroutineLaunchers.launchBackground(DrariNoRefreshCoroutine(mapContent, null, 0))
                    DrariNoManager.updateAll()
                }
                ErrorInfo.ok()
            }

            // Loads every file listed by getShownFiles, each through its own BackgroundTask. An
            // empty list goes straight on to the repaint check and the result.
            1 -> {
                for (file in DataFiles.getShownFiles()) {
                    DataFiles.load(BackgroundTask(null, file, true, 9), file, true)
                }

                // on Locus activity check number of items
                if (LocusUtils.isMapStateInitialized()) {
                    // Repaints only when map state already exists; otherwise nothing is drawn
                    // here.
                    LocusUtils.getMapContent().repaintView()
                }
                ErrorInfo(10600, "InitTaskRestoreMapItems")
            }

            2 -> {
                // wait till running backup finishes
                while (true) {
                    // get() blocks until the work query finishes, and only the first WorkInfo
                    // under backupData2 is checked. The loop ends when there is no work info or
                    // its progress lacks a true inProgress flag (false when absent). Otherwise it
                    // waits one second and checks again for as long as the backup reports
                    // progress.
                    val workInfo = WorkManager.getInstance(AppContextHolder.app)
                        .getWorkInfosForUniqueWork("backupData2").get().firstOrNull()
                    if (workInfo == null || !workInfo.progress.getBoolean("inProgress", false)) {
                        break
                    }
                    // Each polling pass sets the generic working text on task, so the init UI
                    // shows that the step is waiting.
                    task.setProgress(0, AnnotatedText(R.string.working, *emptyArray()))
                    Thread.sleep(1000L)
                }
                ErrorInfo(10600, "InitTaskCheckBackup")
            }

            3 -> {
                // remove stored native library files
                val context = AppContextHolder.app
                // Removes the stored library config and the two .so files from filesDir before the
                // core module is requested.
                FileUtils.deleteQuietly3(File(context.filesDir, "_libraries.conf"), true)
                FileUtils.deleteQuietly3(File(context.filesDir, "libproj.so"), true)
                FileUtils.deleteQuietly3(File(context.filesDir, "libjsqlite.so"), true)
                // The !! throws if getCoreModule returns null, instead of producing an ErrorInfo.
                // The returned module is not kept.
                LocusUtils.getCoreModule()!!
                ErrorInfo(10600, "InitTaskCore")
            }

            4 -> {
                val errorInfo: ErrorInfo
                // Returns 11552 only when all three hold: isAndroid11 is false, the manifest
                // declares WRITE_EXTERNAL_STORAGE, and that permission is not granted (0 is
                // PERMISSION_GRANTED).
                if (!AndroidVersion.isAndroid11
                    && CaptureSupport.isDeclared(AppContextHolder.app, "android.permission.WRITE_EXTERNAL_STORAGE")
                    && ContextCompat.checkSelfPermission(AppContextHolder.app, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                ) {
                    errorInfo = ErrorInfo(11552, "InitTaskFileSystem")
                    // Falls back to the literal App if the name resource can't be read, so the
                    // denial message can still be formatted.
                    val appName = try {
                        ResourceUtils.getString(R.string._app_name)
                    } catch (e: Exception) {
                        logE("appName", LogCategory.CORE, e)
                        "App"
                    }
                    errorInfo.message = ResourceUtils.getStringFormat(
                        arrayOf<Any>(appName), R.string.permission_filesystem_denied_permanently_X
                    )
                } else {
                    // resolves the root (choosing and creating it on a first start)
                    val rootDir = LocusUtils.getRootDirectoryPath()?.let { File(it) }
                    // A null path means getRootDirectoryPath gave no root, so code 11553 with the
                    // cannot-create-root message is returned.
                    if (rootDir == null) {
                        errorInfo = ErrorInfo(11553, "InitTaskFileSystem")
                        errorInfo.message = ResourceUtils.getStringRes(R.string.filesystem_cannot_create_root)
                    } else {
                        // free space in MB
                        val freeSpace = (AppHelpers.getAvailableSpace(rootDir) / 1048576L).toInt()
                        // Only 1 to 9 MB counts as low space and gives 11554. Both 0 MB and 10 MB
                        // or more fall through to the success result; 9.9 MB truncates to 9 and is
                        // low.
                        if (freeSpace in 1..9) {
                            errorInfo = ErrorInfo(11554, "InitTaskFileSystem")
                            errorInfo.message = StorageMessages.lowSpaceMessage(LocusUtils.getRootDirectory()!!.absolutePath)
                        } else {
                            // Success is shown as a simple INFO message with the success
                            // illustration, a congrats title and an empty message body.
                            errorInfo = ErrorInfo(10600, "InitTaskFileSystem")
                            errorInfo.severity = MessageSeverity.INFO
                            errorInfo.displayMode = DisplayMode.SIMPLE
                            errorInfo.iconRes = R.drawable.ill_success
                            errorInfo.title = ResourceUtils.getStringRes(R.string.congrats)
                            errorInfo.message = ""
                        }
                    }
                }
                errorInfo
            }

            // Runs premium analytics, a one-off install-referrer lookup, track-recording recovery
            // or auto-start, and backup scheduling.
            5 -> {
                GeocachingAnalytics.updatePremiumAnalytics()
                val app = AppContextHolder.app
                // Looks up the referrer only while the stored value is blank. After a non-blank
                // referrer has been saved, later runs skip the client entirely.
                if (SettingsKeys.installReferrerPref.value.isBlank()) {
                    val referrerClient = InstallReferrerClient.newBuilder(app).build()
                    // The Install Referrer connection is asynchronous. The listener runs after
                    // this step may have returned, so the step's result never depends on the
                    // lookup.
                    referrerClient.startConnection(object : InstallReferrerStateListener {
                        override fun onInstallReferrerSetupFinished(responseCode: Int) {
                            when (responseCode) {
                                InstallReferrerClient.InstallReferrerResponse.OK -> {
                                    try {
                                        // If reading the referrer fails, the error is logged and
                                        // the preference stays blank, so the lookup is tried again
                                        // on a later run.
                                        val referrer = referrerClient.installReferrer.installReferrer
                                        Logger.logD("onInstallReferrerSetupFinished(), result: $referrer", LogCategory.CORE)
                                        SettingsKeys.installReferrerPref.value = referrer
                                    } catch (e: Exception) {
                                        logE("onInstallReferrerSetupFinished()", LogCategory.CORE, e)
                                    }
                                }
                                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                    // API not available on the current Play Store app
                                    Logger.logW("onInstallReferrerSetupFinished(), feature not supported by Store", LogCategory.CORE)
                                }
                                InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                                    // Connection couldn't be established
                                    Logger.logW("onInstallReferrerSetupFinished(), connection not established", LogCategory.CORE)
                                }
                            }
                            // Closes the connection after every setup callback, including response
                            // codes that no branch of the when handles.
                            referrerClient.endConnection()
                        }

                        // Only logs the disconnect; no reconnect is attempted.
                        override fun onInstallReferrerServiceDisconnected() {
                            Logger.logW("onInstallReferrerServiceDisconnected()", LogCategory.CORE)
                        }
                    })
                }

                // All track-recording handling is skipped when param_allow_track_record is false;
                // then only backup scheduling below runs.
                if (ResourceUtils.getBooleanRes(R.bool.param_allow_track_record, true)) {
                    // restart track recording if possible
                    val ctx = AppContextHolder.app
                    // There are three cases. A running recording gets its current track drawn on
                    // the map. If nothing is recording, TrackRecordRecovery may restart an
                    // interrupted recording. If it does not, a configured global profile may be
                    // started.
                    if (RecordingController.isRecording) {
                        // add full track to map
                        val track = TrackRecordingService.currentTrack
                        if (track == null) {
                            Logger.logW("addTrackToMap(), but the track does not exists!", LogCategory.CORE)
                        } else {
                            val itemStore = LocusUtils.getSettings()
                            val style = MapToolkit.getStyleForDraw2(track)
                            // Adds the track to the settings item store under the key
                            // TrackRecordingService, with the style computed for that track.
                            itemStore.addItem("TrackRecordingService", TrackItem(track, style, null), 12)
                        }
                    } else if (!TrackRecordRecovery.restartInterruptedTrackRecord(ctx)) {
                        // check possible track record to start
                        var profile: TrackRecordProfile? = null
                        // The global action holds a profile id as text, and an empty value means
                        // no profile to start. A non-empty value is parsed to a long and narrowed
                        // to Int, so "7" asks loadProfile for profile 7.
                        val profileId = TrackRecGlobalPrefs.getGlobalAction().value
                        if (profileId.isNotEmpty()) {
                            profile = TrackRecordProfiles.loadProfile(LooseValueParser.parseLongOrZero(profileId).toInt())
                        }
                        if (profile != null) {
                            // start track record delayed
                            ViewUtils.runOnMainThreadDelayed(1000L, TrackRecordAction(profile, 1))
                        }

                        // schedule regular backups
                        BackupHelper.setupWorker2(ExistingPeriodicWorkPolicy.KEEP)
                        // This path schedules backups itself and returns early. The
                        // fallback-activity action below therefore runs only after an ongoing
                        // recording was handled or an interrupted one restarted.
                        return ErrorInfo.ok()
                    }
                    // Action 10008 is run against the fallback activity only when one exists; with
                    // no activity the step goes straight to backup scheduling.
                    if (AppContextHolder.fallbackActivity != null) {
                        ActionRegistry2.executeAction(
                            10008L, AppContextHolder.fallbackActivity!!, null, ActionSource.UNTRACKABLE
                        )
                    }
                }

                // schedule regular backups
                BackupHelper.setupWorker2(ExistingPeriodicWorkPolicy.KEEP)
                // Reached when recording is disabled by the resource, or after the recording or
                // fallback handling. Backups are scheduled here with KEEP in the same way as the
                // early return above.
                ErrorInfo.ok()
            }

            6 -> {
                val geoid = GeoidHelper.getGeoid()
                logD("executePrivate(), geoidModel, ready: ${geoid.isReady}", LogCategories.dtmData)
                // Passes only when the geoid model reports ready. Otherwise the geoid object
                // builds the error for the missing model, which ends this step with that error.
                if (geoid.isReady) {
                    ErrorInfo.ok()
                } else {
                    geoid.createMissingModelError()
                }
            }

            // Reconnects the map content, initializes the WMS and WMTS caches and then deletes the
            // two old tile folders. A failed delete is only logged and the step still returns its
            // tag.
            7 -> {
                // reconnect map state after application was restored
                LocusUtils.getMapContent().reconnect(true)

                // initialize web-content sources
                WmsCache.initialize()
                WmtsCache.initialize()

                // remove old tile cache
                try {
                    FileUtils.deleteDirectory(File(AppContextHolder.app.getSecondaryDirectory(), "map/tiles/wms/"), true)
                    FileUtils.deleteDirectory(File(AppContextHolder.app.getSecondaryDirectory(), "map/tiles/wmts/"), true)
                } catch (e: Exception) {
                    logE("clearTileCacheDeprecated()", LogCategory.CORE, e)
                }
                ErrorInfo(10600, "InitTaskMapContent")
            }

            // Offline maps: existsNewMaps2 decides between a full rebuild and loading from cache,
            // and always returns ok.
            8 -> existsNewMaps2(task)

            // Online maps need no work in this step; it only reports its tag.
            9 -> ErrorInfo(10600, "InitTaskOnlineMaps")

            else -> {
                // Compares now with a time limit. Near the limit it may show a validity toast;
                // past it, it either returns the blocking expiry error 11555 or shows an expiry
                // toast and continues.
                val duration = ToastDuration.MEDIUM
                val warningIcon: Int? = R.drawable.ic_warning
                val now = Calendar.getInstance()
                (AppContextHolder.app as AppBase).appConfig
                val timeLimit = Calendar.getInstance()
                timeLimit.timeInMillis = Long.MAX_VALUE
                val expired = now.after(timeLimit)
                val emptyIcon = R.drawable.var_empty
                val result: ErrorInfo
                // less than a year to the time limit
                if (!expired && timeLimit.timeInMillis - now.timeInMillis < 31536000000L) {
                    // 31,536,000,000 ms is 365 days (365 × 86,400,000). Inside that window the
                    // build is marked time-valid, and holders of a valid premium-plus item also
                    // see a toast with the limit date and version name.
                    PaidStorage.prim.putPref(true, "KEY_B_GLOBAL_TIME_VALID")
                    if (ItemRegistry.getPremiumPlusItem().isValid()) {
                        val toast = ToastBuilder(MessageType.BOTTOM_BG_COLOR, duration)
                        val validTill = ResourceUtils.getStringFormat(
                            arrayOf<Any>(FormatUtils.formatDate(timeLimit.timeInMillis)),
                            R.string.test_version_valid_till
                        )
                        // Stays empty if the package lookup throws or gives a null name; the toast
                        // then shows empty parentheses after the date.
                        var versionName = ""
                        try {
                            val context = AppContextHolder.app
                            val name = context.packageManager
                                .getPackageInfo(context.packageName, 0).versionName
                            if (name != null) {
                                versionName = name
                            }
                        } catch (e: Exception) {
                            logE("versionName", LogCategory.CORE, e)
                        }
                        toast.text = "$validTill ($versionName)"
                        val builder = IconBuilder()
                        builder.imageResourceId = warningIcon ?: emptyIcon
                        toast.icon = builder.buildDrawable()
                        toast.show(0L)
                    }
                    result = ErrorInfo(10600, "InitTaskTimeLimitation")
                } else {
                    // Past the limit the build is marked not valid. Without a valid premium-plus
                    // item, the branch returns 11555 directly with the expiry title, details and
                    // an optional purchase action.
                    if (now.after(timeLimit)) {
                        // not valid build
                        PaidStorage.prim.putPref(false, "KEY_B_GLOBAL_TIME_VALID")
                        if (!ItemRegistry.getPremiumPlusItem().isValid()) {
                            val errorInfo = ErrorInfo(11555, "InitTaskTimeLimitation")
                            errorInfo.title = ResourceUtils.getStringRes(R.string.version_expired1)
                            val appName = try {
                                ResourceUtils.getString(R.string._app_name)
                            } catch (e: Exception) {
                                logE("appName", LogCategory.CORE, e)
                                "App"
                            }
                            errorInfo.details = (
                                HtmlUtils.toSpannedDefault(
                                    ResourceUtils.getStringFormat(arrayOf<Any>(appName), R.string.version_expired3_X)
                                )
                            )

                            // and google play link
                            val purchaseUrl = ResourceUtils.getString(R.string.param_google_play_purchase_app)
                            // The more-info action is added only when the purchase URL resource is
                            // not blank; otherwise the error has details but no button.
                            if (!purchaseUrl.isBlank()) {
                                errorInfo.actionTitle = ResourceUtils.getStringRes(R.string.more_info)
                                errorInfo.action = MessageAction(purchaseUrl, 18)
                            }
                            return errorInfo
                        }

                        // With a valid premium-plus item, an expired build resets the version type
                        // preference to 0 and shows an expired-test toast, but the step still
                        // passes.
                        PaidStorage.prim.putPref(0, "KEY_I_GLOBAL_VERSION_TYPE")
                        val toast = ToastBuilder(MessageType.BOTTOM_BG_COLOR, duration)
                        toast.text = ResourceUtils.getStringRes(R.string.test_version_expired)
                        val builder = IconBuilder()
                        builder.imageResourceId = warningIcon ?: emptyIcon
                        toast.icon = builder.buildDrawable()
                        toast.show(0L)
                    }
                    // Also reached when the limit is 365 days or more away; nothing is stored and
                    // the step passes.
                    result = ErrorInfo(10600, "InitTaskTimeLimitation")
                }
                result
            }
        }
    }

    /**
     * Decides whether offline maps need a full initialization by comparing each map file's current
     * size with the size recorded for its loaded source, and times the check. A count mismatch,
     * any size mismatch or an exception means new maps. MapManager then rebuilds with progress
     * reported to task; otherwise it loads from cache. The result is always ErrorInfo.ok().
     */
    private fun existsNewMaps2(task: ImageColorAdjuster): ErrorInfo {
        // Sets the personal-maps label on task before the size checks, which can take a while.
        task.setProgress(0, AnnotatedText(R.string.personal_maps, *emptyArray()))
        val stopWatch = StopWatch("MapManager.existsNewMaps", "StopWatch", LogCategories.initMaps)
        stopWatch.startTime = System.currentTimeMillis()

        // compare sizes of available map files with already loaded maps
        val newMaps = try {
            run {
                val mapFiles = MapManager.getMapFiles()
                // Recorded sizes are keyed by filePath. Two sources with the same path collapse to
                // one entry, which can make the count differ from mapFiles and force a rebuild.
                val loadedSizes = HashMap<String, Long?>()
                for (info in MapManager.getMapSources()) {
                    loadedSizes[info.filePath] = info.lengthBytes
                }
                stopWatch.logElapsed(stopWatch.elapsedMillis(), "prepared")
                // The counts are compared before any sizes. For example, 5 map files against 4
                // loaded sources returns true at once.
                if (loadedSizes.size != mapFiles.size) {
                    Logger.logD(
                        "existsNewMaps(), TRUE, not all files initialized, readyFiles: " +
                                loadedSizes.size + ", files: " + mapFiles.size, LogCategories.initMaps
                    )
                    return@run true
                }
                for (entry in mapFiles) {
                    val file = entry.file
                    var length = file.length()
                    // For plain map files the size is the file length, plus the companion file's
                    // length for type 101606 (0 if there is none). Map databases and type 100502
                    // use the database's data size, and keep the file length if the database can't
                    // be opened.
                    if (!MapManager.isMapDatabase(file) && entry.type != 100502) {
                        if (entry.type == 101606) {
                            val companionFile = MapFileUtils.getCompanionFile(file)
                            length += companionFile?.length() ?: 0L
                        }
                    } else {
                        val database = MapManager.openDatabase(file, false, false)
                        if (database != null) {
                            length = database.getDataSize()
                            // Closed right after reading the size, so the check leaves no database
                            // open.
                            database.close()
                        }
                    }
                    // Looked up by canonical path, so a match needs the recorded filePath in
                    // canonical form; a missing entry counts as not loaded.
                    val loadedSize = loadedSizes[file.canonicalPath]
                    // For example, a length of 1,048,576 against a recorded 1,048,576 moves on to
                    // the next file, while a recorded 1,000,000 or a missing entry returns true.
                    if (loadedSize != null && length == loadedSize) {
                        continue
                    }
                    Logger.logD(
                        "existsNewMaps(), TRUE, not loaded: " + file + ", sizes: " + length + " vs " + loadedSize,
                        LogCategories.initMaps
                    )
                    return@run true
                }
                false
            }
        } catch (e: Exception) {
            // A failure during the check counts as new maps, so the maps are fully initialized
            // instead of loaded from cache.
            logE("existsNewMaps()", LogCategory.CORE, e)
            true
        } finally {
            // Stops the timer whether the check finished, returned early or threw.
            stopWatch.stop(null)
        }

        // initialize maps manager
        if (newMaps) {
            // ProgressCallback wraps task, so the map initialization reports progress through the
            // same init task.
            MapManager.runInitializeWithDialog(null, true, null, ProgressCallback(adjuster = task))
        } else {
            MapManager.loadFromCache()
        }
        return ErrorInfo.ok()
    }
}
