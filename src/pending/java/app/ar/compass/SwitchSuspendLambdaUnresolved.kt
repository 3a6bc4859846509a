package app.ar.compass

import app.geocaching.DispatchLambda as CapturedAction
import adapters.AdapterSession
import android.os.Parcel
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ar.ArMarkerViewModel as ArSceneState
import app.filebrowser2.Folder as BrowseContent
import app.filebrowser2.FileBrowserViewModel as BrowserViewModel
import callbacks.ParserCallback
import app.chart.SelectedLocation as ChartSelection
import chartscreen.ChartHost
import weltatra.android.utils.FileSystem as FileCleaner
import collectors.SignalCollector
import com.dradenia.android.library.arView.domain.model.ArCameraProjection
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import drawing.TrackPainter
import editing.EditState
import editing.Editing
import effects.EffectCollector
import effects.EffectSource
import app.files2.FileUtils as FileNames
import androidx.compose.ui.focus.FocusManager as FocusControl
import androidx.compose.ui.focus.FocusRequester as FocusTarget
import app.locus.util2.DateFormats
import helpers.FileEvents
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import androidx.compose.ui.platform.SoftwareKeyboardController as KeyboardControl
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import launchers.SaveAction
import files.toTypeItem
import locus.api.android.features.sensorAdapter.LocusBindContext
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import app.map.camera.CenteringMode as MapAction
import app.storage.StorageRoots as MediaFolders
import weltatra.android.locus.R
import app.error.ErrorInfo as UiMessage
import modes.ModeAction
import modes.ModeScreen
import modes.UserLevel
import navigation.ScreenHost
import overview.ExportMode
import overview.ExportModeMappings
import overview.OverviewScreen
import painting.PaintListener
import palettes.Palette
import app.sensor.parser.SensorAdapterParser as ILocusSensorAdapterParser
import app.sensor.parser.SensorAdapterParserProxy as ILocusSensorAdapterParserProxy
import paths.AppPaths
import picker.PickerViewModel
import pickerdata.PickerRequest
import pickerdata.PickerResult
import pointpicker.PointAction
import pointpicker.PointPickerState
import pointpicker.PointScreens
import progress.DownloadProgressListener
import app.filebrowser.model.StorageException as RemoteException
import app.filebrowser.model.FileEntry as RemoteItem
import app.filebrowser.model.StorageProvider as RemoteSource
import app.resource.BackupError as Failure
import app.resource.BackupResult as Outcome
import app.resource.BackupSuccess as Success
import retry.RetryAction
import signals.SignalSource
import storage.FileRequest
import storage.StorageDir
import app.util5.ConvertUtils
import styles.StyledTrack
import target.EffectTarget
import app.overlay.RepaintReason as SelectionOrigin
import trackview.TrackEntry
import app.overlay.TrackItem as TrackViewController
import app.form.UiStateHolder
import com.dradenia.locus.utils.ResourceUtils as Strings

/**
 * Cases 0-4, 6-11 and the else branch (14) of [SwitchSuspendLambda]: no site of the program
 * builds SwitchSuspendLambda with these case numbers. The lines stand here as the first commit
 * wrote them and stay out of the build; see the README.
 */
class SwitchSuspendLambdaUnbuiltCases(
    val receiver: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val caseIndex: Int
) {

    @Suppress("UNCHECKED_CAST")
    fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseIndex) {
            0 -> {
                result.throwOnFailure()
                val scene = receiver as ArSceneState
                val projection = first as ArCameraProjection
                val widthState = second as MutableIntState
                val width = widthState.intValue
                val height = (third as MutableIntState).intValue
                scene.cameraProjection = projection
                scene.viewWidth = width
                scene.viewHeight = height
                // The field of view depends on the width, so it is recomputed together with the
                // size. projectionDirty makes consumers pick up the new values.
                scene.turnThreshold = projection.horizontalFovDeg(width)
                scene.markersChanged = true
                return Unit
            }
            1 -> {
                result.throwOnFailure()
                val viewModel = receiver as PickerViewModel
                // Loading is cleared even when the result belongs to an outdated request.
                viewModel.loading.value = false
                // Identity check: a result for a request that has since been replaced is discarded
                // without posting a done event.
                if (viewModel.activeRequest === first as PickerRequest) {
                    val pickerResult = second as PickerResult
                    pickerResult.value = (third as kotlin.jvm.internal.Ref.ObjectRef<*>).element as TrackEntry
                    pickerResult.resolved = true
                    viewModel.doneEvents.post(Unit)
                }
                return Unit
            }
            2 -> {
                val screen = receiver as ModeScreen
                result.throwOnFailure()
                val flagState: State<*> = second as MutableState<*>
                // The action fires only while the flag is false and the user level is GEEK.
                if (!(flagState.value as Boolean) && screen.viewModel().level == UserLevel.GEEK) {
                    val onAction = first as (Any?) -> Unit
                    val launcher = third as ActivityResultLauncher<*>
                    onAction.invoke(CapturedAction(16, screen, launcher, flagState))
                }
                return Unit
            }
            3 -> {
                val scope = receiver as CoroutineScope
                result.throwOnFailure()
                // Every success path inside the try returns. Code after the catch therefore only
                // runs with a RemoteException, and any other exception propagates.
                val error: RemoteException = try {
                    val source = first as RemoteSource
                    var item = second as RemoteItem?
                    if (item == null) {
                        item = source.createRootEntry()
                    }
                    val resolved = source.getEntryAt(item, 1000)
                    // If the scope was cancelled while resolving, browse state is left untouched.
                    if (!scope.isActive) {
                        return Unit
                    }
                    val browseState = (third as BrowserViewModel).entries
                    if (!resolved.isDirectory) {
                        val message = UiMessage(10602)
                        message.message = "Not a valid directory"
                        UiStateHolder.setError(browseState, message)
                        return Unit
                    } else {
                        browseState.setSuccess(BrowseContent(resolved, null))
                        (third as BrowserViewModel).pendingItem = null
                        return Unit
                    }
                } catch (e: RemoteException) {
                    e
                }
                val source = first as RemoteSource
                val requested = second as RemoteItem?
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault)
                        .error(Logger.buildTag(category, null), "browseTo($source, $requested)", error)
                }
                val browseState = (third as BrowserViewModel).entries
                val message = error.toErrorInfo()
                val viewModel = third as BrowserViewModel
                val retrySource = first as RemoteSource
                // Code 401 gets a login action. Every other code gets a retry bound to the same
                // view model and source.
                if (error.errorCode == 401) {
                    message.actionTitle = Strings.getString(R.string.login)
                    message.action = ModeAction(27)
                } else {
                    message.actionTitle = Strings.getString(R.string.restart)
                    message.action = RetryAction(26, viewModel, retrySource)
                }
                UiStateHolder.setError(browseState, message)
                return Unit
            }
            4 -> {
                val scope = receiver as CoroutineScope
                result.throwOnFailure()
                (first as BrowserViewModel).downloadState.setLoading()
                val downloaded = ArrayList<RemoteItem>()
                // Each call downloads into a new subfolder named by the current time in
                // milliseconds. Earlier batches are never overwritten.
                val targetDir = File(AppPaths.dirOf(StorageDir.DOWNLOAD_CACHE), "${System.currentTimeMillis()}/")
                val items = second as Array<RemoteItem>
                for (item in items) {
                    if (!scope.isActive) {
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 3) {
                            (Logger.instance ?: LoggerDefault)
                                .debug(Logger.buildTag(category, null), "downloadFiles(), aborted", null)
                        }
                        return Unit
                    }
                    val source = third as RemoteSource
                    val viewModel = first as BrowserViewModel
                    val safeName = FileNames.sanitizeFileName(item.title)
                    var index = 0
                    // The loop sets fileName to null when safeName is empty or consists only of
                    // dots. For example, ".." and "" become "data", while ".gpx" is kept as is.
                    var fileName: String? = safeName
                    // a name made of dots only is not usable
                    while (true) {
                        if (index >= safeName.length) {
                            fileName = null
                            break
                        }
                        if (safeName[index] != '.') {
                            break
                        }
                        index++
                    }
                    if (fileName == null) {
                        fileName = "data"
                    }
                    val file = File(targetDir, fileName)
                    val progress = kotlin.jvm.internal.Ref.LongRef()
                    var stream: FileOutputStream? = null
                    var message: UiMessage?
                    try {
                        try {
                            FileNames.createParentDirs(file)
                            val exists = file.exists()
                            // A file with the same modification time and size as the remote item
                            // is reused without downloading.
                            if (exists && file.lastModified() == item.lastModified && file.length() == item.length) {
                                downloaded.add(file.toTypeItem())
                                message = null
                            } else {
                                if (exists) {
                                    FileCleaner.delete(file)
                                }
                                file.createNewFile()
                                stream = FileOutputStream(file)
                                val completed = source.download(
                                    item.id, stream, DownloadProgressListener(scope, progress, item, viewModel)
                                )
                                // The stream is closed before file.length() is read, so the checks
                                // below see everything written. The later closeQuietly calls
                                // repeat this close.
                                ConvertUtils.closeQuietly(stream)
                                // Cancelled during the download: the partial file is deleted and
                                // no message is shown.
                                if (!scope.isActive) {
                                    FileCleaner.delete(file)
                                    ConvertUtils.closeQuietly(stream)
                                    message = null
                                } else if (completed && file.length() != 0L
                                    && !(item.length > 0L && file.length() != item.length)
                                ) {
                                    FileEvents.notifyWritten(file)
                                    downloaded.add(file.toTypeItem())
                                    ConvertUtils.closeQuietly(stream)
                                    message = null
                                } else {
                                    val category = LogCategory.CORE
                                    if (category.minPriority.value <= 5) {
                                        (Logger.instance ?: LoggerDefault).warn(
                                            Logger.buildTag(category, null),
                                            "downloadFile(${item.title}, ${item.id}), incomplete: " +
                                                "${file.length()} of ${item.length} B",
                                            null
                                        )
                                    }
                                    FileCleaner.delete(file)
                                    val text = Strings.getFormattedString(arrayOf<Any?>(item.title), R.string.problem_with_file_X)
                                    val failure = UiMessage(10602, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                                    failure.title = ""
                                    failure.message = text
                                    failure.exception = null
                                    ConvertUtils.closeQuietly(stream)
                                    message = failure
                                }
                            }
                        } catch (e: Exception) {
                            val category = LogCategory.CORE
                            if (category.minPriority.value <= 6) {
                                (Logger.instance ?: LoggerDefault).error(
                                    Logger.buildTag(category, null),
                                    "downloadFile(${item.title}, ${item.id}), failed after " +
                                        "${progress.element} of ${item.length} B",
                                    e
                                )
                            }
                            if (stream != null) {
                                ConvertUtils.closeQuietly(stream)
                            }
                            FileCleaner.delete(file)
                            val remoteError = e as? RemoteException
                            val failure: UiMessage
                            if (remoteError != null) {
                                failure = remoteError.toErrorInfo()
                            } else {
                                // A null or blank exception message falls back to the exception's
                                // simple class name.
                                var text = e.message
                                if (text != null) {
                                    if (text.isBlank()) {
                                        text = null
                                    }
                                    if (text == null) {
                                        text = e.javaClass.simpleName
                                    }
                                } else {
                                    text = e.javaClass.simpleName
                                }
                                failure = UiMessage(10602, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                                failure.title = ""
                                failure.message = text
                                failure.exception = e
                            }
                            if (stream != null) {
                                ConvertUtils.closeQuietly(stream)
                            }
                            message = failure
                        }
                    } catch (t: Throwable) {
                        if (stream != null) {
                            ConvertUtils.closeQuietly(stream)
                        }
                        throw t
                    }
                    if (!scope.isActive) {
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 3) {
                            (Logger.instance ?: LoggerDefault)
                                .debug(Logger.buildTag(category, null), "downloadFiles(), aborted", null)
                        }
                        return Unit
                    }
                    // The first failing item ends the whole batch. Files already saved stay on
                    // disk, but the list is never published.
                    if (message != null) {
                        UiStateHolder.setError((first as BrowserViewModel).downloadState, message)
                        return Unit
                    }
                }
                (first as BrowserViewModel).downloadState.setValue(downloaded.toTypedArray())
                return Unit
            }
            6 -> {
                result.throwOnFailure()
                val scope = receiver as CoroutineScope
                // UNDISPATCHED runs each collector in the current thread up to its first
                // suspension. Both are therefore started before this body returns.
                val start = CoroutineStart.UNDISPATCHED
                val target = first as EffectTarget
                scope.launch(
                    start = start,
                    block = EffectCollector(target, second as EffectSource, null, 0) as suspend CoroutineScope.() -> Unit
                )
                scope.launch(
                    start = start,
                    block = SignalCollector(target, third as SignalSource, null, 21) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            7 -> {
                result.throwOnFailure()
                val painter = receiver as TrackPainter
                val styled = first as StyledTrack
                val palette = styled.style as Palette
                painter.paint(
                    (palette.indexMap.get(styled.key) as Number).toInt(),
                    second as Array<Location>,
                    palette,
                    third as PaintListener
                )
                return Unit
            }
            8 -> {
                result.throwOnFailure()
                val outcome = receiver as Outcome
                if (outcome is Success) {
                    val picker = first as PointPickerState
                    val host = second as ScreenHost
                    val point = outcome.value as Point
                    // Only ordinals 0 and 1 are handled, and any other value throws. The action is
                    // reset to NOTHING afterwards so it runs once per success.
                    when (picker.pendingAction.ordinal) {
                        0 -> {}
                        1 -> PointScreens.show(host, point)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    picker.pendingAction = PointAction.NOTHING
                } else if (outcome is Failure) {
                    (third as () -> Unit).invoke()
                }
                return Unit
            }
            9 -> {
                result.throwOnFailure()
                // The Editing state shows the keyboard and requests focus. Any other state hides
                // the keyboard and clears focus. A null keyboard only skips the show or hide.
                val editing = (third as MutableState<*>).value as EditState is Editing
                val keyboard = receiver as KeyboardControl?
                if (editing) {
                    keyboard?.show()
                    (first as FocusTarget).requestFocus()
                } else {
                    keyboard?.hide()
                    (second as FocusControl).clearFocus()
                }
                return Unit
            }
            10 -> {
                result.throwOnFailure()
                val parser = receiver as ILocusSensorAdapterParser
                val session = first as AdapterSession
                val parserId = session.parser.id()
                val sensorId = session.sensor.id()
                val bindContext = second as LocusBindContext
                val callback = third as ParserCallback
                val proxy = parser as ILocusSensorAdapterParserProxy
                val parcelIBI = Parcel.obtain()
                val parcelOBE = Parcel.obtain()
                // The interface token and the write order must match what the remote stub reads.
                // Any reordering or extra field misparses the call on the other side.
                try {
                    parcelIBI.writeInterfaceToken("locus.api.android.features.sensorAdapter.parser.ILocusSensorAdapterParser")
                    parcelIBI.writeString(parserId)
                    parcelIBI.writeString(sensorId)
                    // The 1 marks a non-null parcelable ahead of bindContext's own data, following
                    // the usual AIDL convention.
                    parcelIBI.writeInt(1)
                    bindContext.writeToParcel(parcelIBI, 0)
                    parcelIBI.writeStrongInterface(callback)
                    // Code 1 equals IBinder.FIRST_CALL_TRANSACTION. Flags 0 make the call
                    // synchronous, so this blocks until the reply parcel is filled.
                    proxy.remote.transact(1, parcelIBI, parcelOBE, 0)
                    // This rethrows an exception reported by the remote side before the int result
                    // is read. An exception here skips the return but still recycles both parcels.
                    parcelOBE.readException()
                    val ret = parcelOBE.readInt()
                    return Integer(ret)
                } finally {
                    parcelOBE.recycle()
                    parcelIBI.recycle()
                }
            }
            11 -> {
                result.throwOnFailure()
                val mode = (receiver as OverviewScreen).viewModel().pendingExport.value as ExportMode?
                val branch = if (mode == null) -1 else ExportModeMappings.modes[mode.ordinal]
                if (branch != 1) {
                    if (branch == 2) {
                        (second as ActivityResultLauncher<Any?>).launch(FileRequest(2, arrayOf("image/jpeg")), null)
                    }
                } else {
                    var appName: String
                    // If the string lookup throws, "App" is used as the folder owner name.
                    try {
                        appName = Strings.getString(R.string._app_name)
                    } catch (e: Exception) {
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 6) {
                            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "appName", e)
                        }
                        appName = "App"
                    }
                    val folder = MediaFolders.getDirExtImages(appName, "Track overviews")
                    val viewModel = (receiver as OverviewScreen).viewModel()
                    // The file name is the timestamp, an underscore and the track name, with the
                    // jpeg extension.
                    viewModel.outputPath = FileNames.createUniqueFilePath(
                        folder.absolutePath,
                        DateFormats.fileStamp.format(Date()) + "_" + (receiver as OverviewScreen).viewModel().track.name,
                        "jpeg",
                        false
                    )
                    val onAction = first as (Any?) -> Unit
                    val launcher = third as ActivityResultLauncher<*>
                    onAction.invoke(SaveAction(29, launcher, receiver as OverviewScreen))
                }
                return Unit
            }
            else -> {
                result.throwOnFailure()
                val selectedState: State<*> = receiver as MutableState<*>
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.buildTag(category, null),
                        "Chart(), LaunchedEffect(), selected: " + (selectedState.value as ChartSelection?),
                        null
                    )
                }
                // The state is read again after logging. The value used below can differ from the
                // one that was logged.
                val selected = (receiver as MutableState<*>).value as ChartSelection?
                if (selected != null) {
                    val track = first as Track
                    // A selection whose index is not below track.G0.size is ignored.
                    val valid = if (selected.index < track.G0.size) selected else null
                    if (valid != null) {
                        val controllerProvider = second as () -> Any?
                        val host = third as ChartHost
                        val chartTrack = first as Track
                        // A null controller only skips the point selection. The map call below
                        // still runs.
                        val controller = controllerProvider.invoke() as TrackViewController?
                        controller?.setSelected(true, valid.index, SelectionOrigin.UNDEFINED)
                        host.map.moveTo(chartTrack.A(valid.index), MapAction.NO_ACTION)
                    }
                }
                return Unit
            }
        }
        throw IllegalStateException("case $caseIndex")
    }
}
