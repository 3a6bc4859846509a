package app.mapoverlay

import androidx.glance.appwidget.updateAll
import app.base.BaseApplication as MainApplication
import dbsync.SyncOnReconnect
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.context.AppContextHolder
import app.bravalio.UploadBravaLioPhotos
import app.share2.SharedItemsCache
import app.countdown.CountdownTimer
import reflect.proxy.ExtractResult
import items.SyncItems
import jobs.computeOnDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.network.NetworkSnapshots
import app.track5.RecordingController
import app.api.RetrofitFactory
import app.dispatch15.AppServices
import app.tracking.TrackRecordingController
import app.tracking.WidgetState
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import kotlin.time.Duration.Companion.milliseconds

suspend fun backgroundTask5() {
    // skip the current value, react to later changes only
    NetworkSnapshots.updates.drop(1).collect(SyncOnReconnect)
}

suspend fun backgroundTask6() = SyncItems(10).perform(Unit)

suspend fun backgroundTask9(): Any? {
    val service = AppServices.productService()
    return RetrofitFactory.executeSuspend { service.load() }
}

suspend fun backgroundTask12() = withContext(Dispatchers.Default) { computeOnDefault() }

suspend fun backgroundTask14() {
    // Waits half a second before reading the recording state.
    delay(500.milliseconds)
    val recording = RecordingController.isRecording
    // The distance and time of the recording are those of the track being recorded.
    val stats = TrackRecordingService.currentTrack?.stats
    // When not recording, distance and duration are reported as zero so the widget shows no values
    // left from an earlier session.
    val state = WidgetState(
        recording,
        RecordingController.isPaused,
        if (recording) (stats?.totalLength ?: 0f).toDouble() else 0.0,
        if (recording) stats?.totalTime ?: 0L else 0L
    )
    TrackRecordingController.settingsState.value = state
    val app = AppContextHolder.app as MainApplication
    // The state flow is already updated at this point, so a failed widget refresh is only logged
    // and does not undo the new state.
    try {
        TrackRecordingController.widgetUpdater.updateAll(app)
    } catch (e: Throwable) {
        val category = LogCategory.GENERAL
        if (category.config.minLevel <= 5) {
            (Logger.instance ?: LoggerDefault)
                .w(Logger.tag(category, null), "scheduleStateUpdate: Glance updateAll failed", e)
        }
    }
}

suspend fun backgroundTask15() = ExtractResult(1).execute(Unit)

suspend fun backgroundTask25() {
    // Waits 2.5 seconds before reloading the settings.
    delay(2500.milliseconds)
    // A pause or resume changes RecordingController.isPaused without telling the recording
    // listeners, so the state that TrackRecordingController keeps for the widget
    // (settingsState) is read again: restartJob runs case 14 anew.
    TrackRecordingController.restartJob()
}

suspend fun backgroundTask26() {
    CountdownTimer.resume()
}

// The "cloud_data_privacy_changed" push message: the cache of shared point and track ids is
// reloaded from the server.
suspend fun backgroundTask7() {
    SharedItemsCache.reloadSharedItems()
}

// The "upload over Wi-Fi only" setting changed: the unfinished photo uploads are enqueued again
// with the new network constraint.
suspend fun backgroundTask11() {
    with(UploadBravaLioPhotos()) { AppContextHolder.app.processPendingUploads { true } }
}
