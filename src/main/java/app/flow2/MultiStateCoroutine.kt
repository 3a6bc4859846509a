package app.flow2

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ar.ArMarkerViewModel
import app.file.FileUtils
import app.file.StorageFile
import app.filebrowser.model.FileEntry
import app.geocaching.mapitems.MapItemsViewModel
import app.locus.dispatch.HeadingState
import app.locus.dispatch.MagneticSensorListener
import app.locus.dispatch.RingBuffer
import app.locus.dispatch.SensorState
import app.importer.FileImporter
import app.mapimport.FileImportSource
import app.overlay.OverlayGroup
import app.recording.LocalTrackRecorder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import debug.DebugSettingsState
import entries.FolderEntry
import entries.FolderScanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

/**
 * Coroutine bodies launched on background dispatchers, each built with its values, no
 * continuation yet (null) and the step to run:
 *
 * - 7 `(lifecycleOwner, viewModel, settings, rotation, null, 7)`: the AR screen's sensor session
 *   (app.ar.compass.ArScreen's effect, keyed on the lifecycle owner, the sensor type and the
 *   camera's sensor orientation): while the screen is resumed, see [runSensorSession].
 * - 13 `(filePath, viewModel, selectedItem, leaf, null, 13)`: reads the map items file of the
 *   selected leaf for its preview (without showing it on the map), then publishes the item again.
 * - 14 `(entries, viewModel, group, null, 14)`: copies the files picked in the file browser into
 *   the map items group, rescans the group and publishes the current item again.
 */
class MultiStateCoroutine(
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    continuation: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    constructor(arg1: Any?, arg2: Any?, arg3: Any?, continuation: Any?, kind: Int) :
            this(arg1, arg2, arg3, null, continuation, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            7 -> runSensorSession(
                arg1 as LifecycleOwner, arg2 as ArMarkerViewModel,
                arg3 as DebugSettingsState, arg4 as MutableIntState
            )
            13 -> loadPreview(
                arg1 as String, arg2 as MapItemsViewModel,
                arg3 as entries.ItemEntry, arg4 as entries.FileEntry
            )
            14 -> importEntries(
                @Suppress("UNCHECKED_CAST") (arg1 as Array<FileEntry>),
                arg2 as MapItemsViewModel, arg3 as FolderEntry
            )
            else -> throw IllegalStateException("MultiStateCoroutine: no step $kind")
        }
    }

    /**
     * The AR screen's sensor session, while [owner] is resumed: the rotation vector (the game
     * rotation vector when the premium debug switch asks for it, as ArScreen's effect key does) and
     * the magnetometer feed a [MagneticSensorListener] on a sensor thread. Its remapped matrix is
     * the view model's [ArMarkerViewModel.rotationMatrix], which the screen's overlay reads every
     * frame, and its field samples are the view model's heading state (the heading trust). The
     * device axes are remapped to the camera buffer's axes for the camera's sensor orientation
     * [rotation] (90 on most phones). Pausing the screen or ending the effect releases the session
     * ([ArMarkerViewModel.resetTracking]).
     */
    private suspend fun runSensorSession(
        owner: LifecycleOwner,
        viewModel: ArMarkerViewModel,
        settings: DebugSettingsState,
        rotation: MutableIntState
    ) {
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            val sensorType = if (settings.isPremium && settings.gameRotationState.value == true) {
                Sensor.TYPE_GAME_ROTATION_VECTOR
            } else {
                Sensor.TYPE_ROTATION_VECTOR
            }
            // Any earlier session is released first, so two listeners never run at once.
            viewModel.resetTracking()
            val manager = viewModel.headingSource.sensorManager
            val rotationSensor = manager.getDefaultSensor(sensorType)
            if (rotationSensor == null) {
                logWarning("AR has no rotation sensor of type $sensorType - markers cannot be placed")
                return@repeatOnLifecycle
            }
            // From its callers (the projection works in camera buffer pixels, x right and y down,
            // the buffer turned upright by the sensor orientation): the device axes that the
            // buffer's x and up directions lie on for a back camera.
            val (axisX, axisY) = when (rotation.intValue.mod(360)) {
                90 -> SensorManager.AXIS_MINUS_Y to SensorManager.AXIS_X
                180 -> SensorManager.AXIS_MINUS_X to SensorManager.AXIS_MINUS_Y
                270 -> SensorManager.AXIS_Y to SensorManager.AXIS_MINUS_X
                else -> SensorManager.AXIS_X to SensorManager.AXIS_Y
            }
            val state = SensorState()
            val listener = MagneticSensorListener(
                state, viewModel.headingSource, FloatArray(9), axisX, axisY, viewModel.rotationMatrix, RingBuffer()
            )
            val thread = HandlerThread("ar-sensor")
            thread.start()
            val handler = Handler(thread.looper)
            if (!manager.registerListener(listener, rotationSensor, SensorManager.SENSOR_DELAY_GAME, handler)) {
                thread.quitSafely()
                logWarning("AR rotation sensor registration refused - markers cannot be placed")
                return@repeatOnLifecycle
            }
            // The magnetometer only feeds the heading trust; without it the session still runs.
            val magnetometer = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            if (magnetometer == null ||
                !manager.registerListener(listener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL, handler)
            ) {
                logWarning("AR magnetometer not available - no heading-trust check")
            }
            viewModel.headingState = HeadingState(state) {
                manager.unregisterListener(listener)
                thread.quitSafely()
            }
            try {
                awaitCancellation()
            } finally {
                viewModel.resetTracking()
            }
        }
    }

    private suspend fun loadPreview(
        filePath: String,
        viewModel: MapItemsViewModel,
        selectedItem: entries.ItemEntry,
        leaf: entries.FileEntry
    ) {
        var content: OverlayGroup? = null
        val source = FileImportSource().apply {
            selectFiles(arrayOf(filePath))
            hidden = true
        }
        // the content is kept for the preview only, it is not added to the map items
        val recorder = object : LocalTrackRecorder(false) {
            override fun saveArchive(path: String?, group: OverlayGroup?) {
                if (group != null) {
                    content = group
                }
            }
        }
        FileImporter.dispatchContent(source, recorder, null, true)
        leaf.geoData = content
        leaf.isLoaded = true
        withContext(Dispatchers.Main) {
            viewModel.mapItemsJob = null
            viewModel.loadingState.value = false
            // a later selection publishes its own item
            if (viewModel.currentItem === selectedItem) {
                viewModel.mapItemLive.setSuccess(selectedItem)
            }
        }
    }

    private suspend fun importEntries(
        entries: Array<FileEntry>,
        viewModel: MapItemsViewModel,
        group: FolderEntry
    ) {
        val target = group.file
        for (entry in entries) {
            // only files of the device's own storage can be copied here
            if (entry.storageId != 0 || entry.isDirectory) {
                logWarning("importEntries(), skipped entry: ${entry.id}")
                continue
            }
            try {
                val sourceFile = StorageFile(entry.id)
                val name = sourceFile.name ?: entry.title ?: continue
                val outFile = target.findByName(name)
                    ?: target.createFile2("application/octet-stream", name)
                if (outFile == null) {
                    logWarning("importEntries(), unable to create '$name' in $target")
                    continue
                }
                FileUtils.copyFile(sourceFile, outFile, 8)
            } catch (e: Exception) {
                logWarning("importEntries(), copy of ${entry.id} failed: $e")
            }
        }
        FolderScanner.collectFilesRecursive(group)
        withContext(Dispatchers.Main) {
            viewModel.loadJob = null
            viewModel.eventChannel3.trySend(Unit)
            viewModel.mapItemLive.setSuccess(viewModel.currentItem)
        }
    }

    private fun logWarning(message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message, null)
        }
    }
}
