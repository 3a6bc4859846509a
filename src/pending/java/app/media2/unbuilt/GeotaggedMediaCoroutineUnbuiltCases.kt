package app.media2.unbuilt

// The suspend blocks of GeotaggedMediaCoroutine.kt that no site of the program runs (the media
// change, the sensor-connection watchdog on SensorConnection, the timestamp reset, the timed
// runner, the animation, storage-size and gesture blocks): GeotaggedMediaCoroutine.java, the class
// its callers build, runs only the controller watchdog, the theme reload and the last backup time.
// Their holders (SensorConnection, LongValueHolder, TaskRunner, AnimatedHolder, StorageViewModel,
// GestureNode) stand nowhere in this version. Kept here with their lines unchanged under their
// own package; this file stays out of the build.

import android.provider.MediaStore
import animations.AnimatedHolder
import animations.AnimatedNode
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import core.AppDirs
import gestures.GestureNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import app.sync.observer.ChangeKind
import packing.PackedValue
import sensorlog.SensorLogs
import sensors.SensorConnection
import statevalues.LongValueHolder
import app.locus.rootdir.RootDirHelper
import storageui.StorageViewModel
import tasks.TaskRunner
import themes.ThemeLoader
import themeselection.ThemesViewModel
import vectors.PackedVector
import java.util.Objects
import app.backup4.BackupManagerViewModel
import app.file.StorageFile
import app.files2.FileUtils as FileNameUtils
import app.locus.util2.DateFormats
import com.dradenia.locus.settings.Prefs
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import app.bluetooth3.ConnectionState
import app.logging.LogCategories
import app.sensor.SensorController
suspend fun runMediaChange(
    changeType: ChangeKind?,
    service: GeotaggedMediaService,
    mediaId: Long,
) {
    GeotaggedMediaService.progress.begin()
    try {
        when (changeType) {
            ChangeKind.UPDATED -> service.collectGeotaggedMedia(listOf(mediaId))

            ChangeKind.REMOVED -> service.deleteGeotaggedMediaByIdsUseCase.execute(listOf(mediaId))

            else -> {
                // compare the database record with the real state of the MediaStore
                val existsInDb = service.existsGeotaggedMediaId.check(mediaId)
                // The projection is empty because only whether a matching row exists is checked.
                val cursor = service.contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    arrayOf<String>(),
                    "_id = ?",
                    arrayOf(mediaId.toString()),
                    null
                )
                // A null cursor counts as the media being absent from the store.
                val existsInStore = cursor?.use { it.moveToFirst() } ?: false

                // A record that is in the database but no longer in the store is deleted. Media in the
                // store is collected again whether or not it is already recorded. Media absent from
                // both is left alone.
                if (existsInDb && !existsInStore) {
                    service.deleteGeotaggedMediaByIdsUseCase.execute(listOf(mediaId))
                } else if (existsInStore) {
                    service.collectGeotaggedMedia(listOf(mediaId))
                }
            }
        }
    } finally {
        GeotaggedMediaService.progress.end()
    }
}

suspend fun CoroutineScope.runWatchdogTick(connection: SensorConnection, sessionId: Long) {
    while (isActive) {
        val category = SensorLogs.SENSORS
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(category, null),
                "runWatchdogTick($sessionId), state: ${connection.state()}",
                null
            )
        }
        try {
            // Ordinal 0 connects and ordinal 1 reconnects when data is stale. Ordinals 2 and 3
            // need no action.
            when (connection.state().ordinal) {
                0 -> connection.connect()
                // With 20 s ticks, a stalled sensor is reconnected between 30 and 50 s after its
                // last data.
                1 -> if (System.currentTimeMillis() - connection.lastData().time > 30000L) {
                    // no data received for too long
                    connection.reconnect()
                }
                2, 3 -> {}
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation ends the loop instead of being logged as a sensor failure.
            throw e
        } catch (e: Exception) {
            val errorCategory = SensorLogs.SENSORS
            if (errorCategory.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(errorCategory, null),
                    "runWatchdogTick($sessionId), sensor: ${connection.sensor.name()}",
                    e
                )
            }
        }

        // stop once the limited duration expires
        if (connection.duration != -1L &&
            System.currentTimeMillis() > connection.startTime + connection.duration
        ) {
            connection.finish()
        }
        delay(20000L.milliseconds)
    }
}

suspend fun CoroutineScope.runTimestampWrite(delayMs: Long, holder: LongValueHolder) {
    Objects.toString(this)
    delay(delayMs)
    // Cancellation during the delay skips this reset.
    holder.set(0L)
}

suspend fun runWithTimeout(runner: TaskRunner, block: suspend () -> Any?, timeoutMs: Long): Any? {
    val deferred = runner.scope.async(runner.dispatcher) { block() }
    // On timeout this returns null, the same result as a block that returns null. The async job in
    // the runner scope is not cancelled.
    return withTimeoutOrNull(timeoutMs) { deferred.await() }
}

suspend fun runAnimateTo(holder: AnimatedHolder, target: Long, node: AnimatedNode) {
    holder.animation.runTo(PackedValue(target), node.spec).finalState
}

suspend fun runStorageSizes(viewModel: StorageViewModel) {
    var total = 0L
    for (section in viewModel.sections) {
        total += section.size(AppDirs.get().dataDir())
    }
    viewModel.usedSize.value = total
    viewModel.freeSpace.value = RootDirHelper.current().availableSpace()
}

suspend fun CoroutineScope.runGestureEnd(node: GestureNode, packed: Long) {
    node.onGestureEnd(this, PackedVector(packed))
}
