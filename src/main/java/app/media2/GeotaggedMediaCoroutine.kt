package app.media2

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.locus.lambda.MapThemes
import app.themes.ThemeRefresher as ThemesViewModel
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

/**
 * The sensor watchdog that SensorController.startSensor2 launches in the controller's scope
 * (GeotaggedMediaCoroutine case 1), the SensorConnection watchdog of the first commit
 * (GeotaggedMediaCoroutineUnbuiltCases.kt) on the controller's own API: every
 * 20 s a closed handler is opened again (startSensorPrivate2), one that has been connecting for
 * more than 30 s is reconnected, and a listening or tracking one is left alone. With a duration
 * limit (not -1) the sensor is stopped once the limit has passed since its start; stopSensor
 * cancels the job, which ends this loop.
 */
suspend fun CoroutineScope.runWatchdogTick(controller: SensorController, durationLimit: Long) {
    // when this loop first saw the handler connecting, 0 while it is in any other state
    var connectingSince = 0L
    while (isActive) {
        val state = controller.data
        val category = LogCategories.sensors
        if (category.level.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.tagFor(category, null),
                "runWatchdogTick($durationLimit), state: $state",
                null
            )
        }
        try {
            when (state) {
                ConnectionState.CLOSED -> {
                    connectingSince = 0L
                    controller.startSensorPrivate2()
                }
                ConnectionState.CONNECTING -> {
                    val now = System.currentTimeMillis()
                    if (connectingSince == 0L) {
                        connectingSince = now
                    } else if (now - connectingSince > 30000L) {
                        // no connection for too long
                        connectingSince = 0L
                        controller.reconnect2()
                    }
                }
                ConnectionState.LISTEN, ConnectionState.TRACKING_DATA -> connectingSince = 0L
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "runWatchdogTick($durationLimit), sensor: ${controller.sensor.getName()}",
                    e
                )
            }
        }

        // stop once the limited duration expires
        if (durationLimit != -1L &&
            System.currentTimeMillis() > controller.startTime + durationLimit
        ) {
            controller.stopSensor()
        }
        delay(20000L.milliseconds)
    }
}

suspend fun runReloadThemes(viewModel: ThemesViewModel) {
    val startTime = System.currentTimeMillis()
    // All external themes (no version filter); the theme screens filter the versions they show.
    viewModel.themesState.setSuccess(MapThemes.getThemesExternal2(arrayOf()))

    val category = LogCategory.APP
    if (category.level.priority <= 3) {
        (Logger.instance ?: LoggerDefault).debug(
            Logger.tagFor(category, null),
            "reloadThemes(), themes loaded in ${System.currentTimeMillis() - startTime}",
            null
        )
    }
}

/**
 * Shows the time of the newest backup archive on the backup screen: the zip archives of the backup
 * directory and of its "auto" sub-directory (where automatic backups go). Without any archive the
 * state keeps its initial value.
 */
suspend fun runLoadLastBackupTime(viewModel: BackupManagerViewModel) {
    val isArchive = { f: StorageFile -> FileNameUtils.getExtension(f.name).equals("zip", true) }
    val dir = Prefs.getDirectoryR().getDirectory()
    val archives = ArrayList<StorageFile>()
    for (child in dir.listFiles(null)) {
        if (child.document.isDirectory && child.name == "auto") {
            archives.addAll(child.listFiles(isArchive))
        } else if (isArchive(child)) {
            archives.add(child)
        }
    }
    val newest = archives.maxOfOrNull { it.document.lastModified() } ?: return
    viewModel.lastBackupTimeState.value = DateFormats.dateTimeFormat.format(Date(newest))
}
