package app.mapoverlay.unbuilt

// The background tasks of BackgroundTaskCoroutine.kt that no site of the program runs (0 to 4,
// 10, 13, 16 to 18 and 20 to 24: nothing calls them or builds their BackgroundTaskCoroutine
// case but files that stay out of the build, PrefListBuilder.kt for 10 and
// SettingsActionHandlerUnresolved for 13).
// Their holders (MapOverlayManager's keys, the compass calibration state, ServerStatus, SyncItems,
// the HGT and product entry points, SettingsItemLambda) stand nowhere in this version. Kept here
// with their lines unchanged under their own package; this file stays out of the build.
// 8 (waiting for StoreFetcher.isReady) is run only by TaskCoroutine case 3 through TimedTask(2, 8),
// which only StartStateHolder builds, and nothing creates a StartStateHolder.

import androidx.glance.appwidget.updateAll
import app.base.BaseApplication as MainApplication
import app.picker.BackgroundWorker
import app.base.AppLifecycleState
import app.compass.calibration.CompassCalibrationDialog
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity
import app.context.AppContextHolder
import app.countdown.CountdownTimer
import app.di.AppComponentImpl
import app.dialog.BaseDialogFragment2
import reflect.proxy.ExtractResult
import app.map.util.GeoHelper
import app.geocaching2.GeocachingUtils
import hgt.HgtEntryPoint
import helpers.AppHelpers
import inject.EntryPointLookup
import items.SyncItems
import jobs.buildOnDefault
import jobs.computeOnDefault
import jobs.fetchOnIo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import launcher.CoroutineLauncher
import app.modules.InitializeModulesAction
import app.network.NetworkSnapshots
import product.ProductEntryPoint
import app.track5.RecordingController
import rest.ProductRest
import server.ServerStatus
import app.coroutines.TileServer
import app.dispatch15.AppServices
import settings.SettingsItemLambda
import settings.SettingsManager
import settings.StateFlows
import app.flow4.StoreFetcher
import sync.GeocacheLogsScreen
import app.share2.SyncEnabledHandler
import app.tasks4.HgtDownloadTasks
import app.tracking.TrackRecordingController
import app.tracking.WidgetState
import globalservice.worker.WorkerRegistry
import kotlin.time.Duration.Companion.milliseconds
suspend fun backgroundTask0() {
    MapOverlayManager.update(MapOverlayManager.defaultKey(), false, true)
}

suspend fun backgroundTask1(accuracy: Int) {
    // The accuracy is always recorded, even for values that never lead to a dialog.
    CompassCalibrationDialog.lastAccuracy = accuracy
    when (accuracy) {
        // Only accuracies 0 to 2 can lead to the dialog, and only if the compass is enabled and
        // the current activity is one of the two listed screen types.
        0, 1, 2 -> {
            val activity = AppContextHolder.currentActivity

            // the calibration dialog is offered only once
            if (CompassCalibrationDialog.lastShownTime <= 0L) {
                if (GeoHelper.isCompassEnabled() && activity != null && activity.isActive() &&
                    (activity is BaseDialogFragment2 || activity is GpsCompassActivity)
                ) {
                    // The time is stored before the dialog is shown, so later calls skip the
                    // dialog even if showing it throws.
                    CompassCalibrationDialog.lastShownTime = System.currentTimeMillis()
                    GeocachingUtils.showFragment(activity, CompassCalibrationDialog(), "DIALOG_TAG_CALIBRATE SENSOR")
                }
            }
        }
    }
}

/**
 * Suspends until isBound emits true, then returns that true value. It never returns false.
 */
suspend fun backgroundTask2() = ServerStatus.isBound.first { it }

suspend fun backgroundTask3() {
    // Waits at most 5000 ms for the server to report bound. On timeout the result is null and the
    // tile server worker is stopped; otherwise bindResult is completed so anything waiting on it
    // can go on.
    val bound = withTimeoutOrNull(5000L.milliseconds) { backgroundTask2() }
    if (bound == null) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault)
                .warn(Logger.buildTag(category, null), "server failed to bind within 5000ms; stopping worker", null)
        }
        WorkerRegistry.stop(TileServer)
    } else {
        WorkerRegistry.bindResult.complete(Unit)
    }
}

suspend fun backgroundTask4() {
    delay(3000L)
}

suspend fun backgroundTask16() {
    AppHelpers.prepare()
}

suspend fun backgroundTask17() {
    // Like the other network collectors, this skips the current snapshot.
    NetworkSnapshots.updates.drop(1).collect(GeocacheLogsScreen)
}

suspend fun backgroundTask18() {
    SyncEnabledHandler.refresh()
}

suspend fun backgroundTask20() {
    NetworkSnapshots.updates.drop(1).collect(CoroutineLauncher)
}

suspend fun backgroundTask21() {
    val useCase = EntryPointLookup.get(AppContextHolder.app, HgtEntryPoint::class.java).downloadUseCase()
    useCase.execute(HgtDownloadTasks.createParams())
}

suspend fun backgroundTask22() {
    // collecting the changes never completes
    StateFlows.changes.collect(SettingsItemLambda)
}

suspend fun backgroundTask23() =
    (EntryPointLookup.get(AppContextHolder.app, ProductEntryPoint::class.java) as AppComponentImpl)
        .productRepositoryProvider.get().update()

suspend fun backgroundTask24(value: Int): Boolean {
    // Zero and negative values give false.
    return value > 0
}

/**
 * Suspends until the store reports ready, and never returns if it does not.
 */
suspend fun backgroundTask8() = StoreFetcher.isReady.first { it }

suspend fun backgroundTask10() = withContext(Dispatchers.IO) { fetchOnIo() }

suspend fun backgroundTask13() = withContext(Dispatchers.Default) { buildOnDefault() }
