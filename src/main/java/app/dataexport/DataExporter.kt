/*
 * Runs one export on the calling thread and reports the outcome to exportHandler. doExport resets
 * the per-run state, picks a path by task.kind and writes points and tracks through a
 * TrackExporter or an upload format. It then zips or picks the file to share and hands off to
 * runExport. Multi-item file exports run on a worker thread while the caller waits on exportLock.
 * Points that load asynchronously make writePoints wait on pointLock until onEvent, received
 * through EventBus during doExport, writes the point and notifies. Finished file paths gather in
 * outputFiles, and the file to share ends up in outputPath.
 */
package app.dataexport

import archive.ZipUtils
import backup.BackupScheduler
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.common.AppUtils
import app.report.CrashReporter
import app.locus.util2.LocusUtils
import app.mellemex.LocusPointLoader
import app.delegate.MultiDelegate
import app.dialog2.StartTestFailedDialog
import app.error.ErrorInfo
import app.event.OnTaskResult
import app.exitlog.ExitLogException
import export.ExportSettings
import app.export3.TrackExporter
import app.files2.FileUtils
import app.export.FileExport
import app.export.OsmUploadFormat
import app.export.UploadFormat
import handlers.StringUtils
import app.collections.LongList
import app.geo.intent.WaypointActions
import java.io.File
import java.io.IOException
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import app.logging.Log2
import app.mapitems.MapItemCache
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.convert.LooseValueParser
import app.picker.StoragePaths
import app.prefs.MapPrefHolder
import app.ads.ProgressCallback
import reporting.ErrorContext
import app.context.ResourceUtils
import app.share2.ShareContentFile
import sources.TrackSourceAdapter
import app.getlocation.BackgroundTask
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.track4.TrackUtils
import zc.AppHelpers
import validation.ValidationException

/**
 * Runs one export: dispatches on task.kind, writes output files, then shares or shows the result.
 * doExport must run before any other method, since it sets exportHandler.
 */
class DataExporter(val task: ExportContent, val options: ExportSettings) {

    /**
     * Receives progress percentages and the final onExportDone result. It also supplies the
     * activity that point loading, uploads and result dialogs need, and that activity may be null
     * once it is gone.
     */
    lateinit var exportHandler: StringUtils

    /**
     * These counters drive the percentage in updateProgressPoints and updateProgressTracks and are
     * passed to ShareContentFile. Each export path zeroes them and sets totalItems before the
     * first item is counted.
     */
    var processedPoints: Int = 0
    var processedTracks: Int = 0
    var totalItems: Int = 0
    /**
     * The calling thread waits on this lock while a worker thread started by exportPoints or
     * exportBothGroups writes the items.
     */
    val exportLock = Object()
    /**
     * Exporter that onEvent writes asynchronously loaded points into. It is set at the start of
     * writePoints.
     */
    var pendingExport: TrackExporter? = null
    /**
     * Pairs the wait in writePoints with the notify in onEvent. lastPoint keeps the point being
     * loaded, so onEvent can write it when the result carries no point.
     */
    val pointLock = Object()
    var lastPoint: Point? = null

    /**
     * Absolute paths of finished export files, in the order they were produced. runExport shows
     * only the first one in the result dialog.
     */
    val outputFiles = ArrayList<String>()
    var outputPath = ""
    /**
     * Set when exportTracks has already sent a failing onExportDone, so doExport stops before
     * sharing and does not report a second time.
     */
    private var failureReported = false

    fun doExport(exportHandler: StringUtils) {

        // Every field a previous run may have changed is reset here, so one instance can run
        // doExport again.
        this.exportHandler = exportHandler
        this.outputFiles.clear()
        this.outputPath = ""
        this.failureReported = false

        // Registration lasts only for this call, and the finally block undoes it. onEvent
        // therefore receives OnTaskResult events only while this export is running.
        EventBus.getDefault().register(this)
        try {
            // clear share cache
            if (options.shareExported) {
                // The share cache is emptied first, so the directory listing in
                // prepareDataForShare2 does not pick up files left from an earlier run.
                FileUtils.deleteDirectory(AppUtils.getDirCache2(StoragePaths.SHARE_EXPORT), false)
            }

            // Only kinds 4, 2 and 6 write anything. Any other value skips straight to the share
            // and result handling with no output files.
            when (task.kind) {

                4 -> exportSinglePoint()

                2 -> {
                    // This path exports a single item through a TrackSourceAdapter, so totalItems
                    // is 1 and one updateProgressTracks call reaches 100.
                    val delegateT1 = TrackSourceAdapter(this, 14)
                    processedPoints = 0
                    processedTracks = 0
                    totalItems = 1
                    // On failure this reports error code -1 with empty texts and returns early, so
                    // no sharing or result dialog follows. The finally block still unregisters.
                    if (!exportItems(task.fileName as String, delegateT1)) {
                        val infoNoMsg = ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                        infoNoMsg.title = ""
                        infoNoMsg.message = ""
                        infoNoMsg.details = null
                        exportHandler.onExportDone(infoNoMsg, false)
                        return
                    }
                }

                6 -> exportBothGroups()
            }

            // exportTracks has already reported the failure, so running runExport here would send
            // a second onExportDone.
            if (failureReported) {
                return
            }

            // prepare data for share
            prepareDataForShare2()

            // This must come after prepareDataForShare2, because runExport reads the outputPath
            // that method sets.
            runExport()

        } catch (e: Exception) {
            // Every failure is logged at error level and sent to CrashReporter. By default it ends
            // with error code 12561, unless an ExitLogException supplies its own ErrorInfo.
            val category = LogCategory.CORE
            if (category.config.minLevel <= 6) {
                (Logger.logger ?: LoggerDefault).logE(Logger.createTag(category, null), "doExportPrivate()", e)
            }
            CrashReporter.get().report(e, ErrorContext(this, 17))
            var info = ErrorInfo(12561, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
            info.title = ""
            info.message = ""
            info.details = null
            run {
                // IO problems are shown to the user only while an activity exists. A message
                // containing "No space left on device" opens the test-failed dialog, and any other
                // IOException shows a storage warning toast.
                if (e is IOException && exportHandler.getActivity() != null) {
                    val message = e.message
                    if (message != null && message.contains("No space left on device", false)) {
                        // no space on device
                        StartTestFailedDialog.showTestFailed(exportHandler.getActivity()!!)
                        return@run
                    }
                    val msg = ResourceUtils.getStringRes(R.string.problem_with_storing_data)
                    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                    toast.text = msg
                    toast.show(0L)
                    return@run
                }
                val msg = e.message
                // A ValidationException shows its own message as a warning toast, but only when
                // that message is non-blank. Otherwise nothing is shown, and the default error
                // info is kept.
                if (e is ValidationException && msg != null && !msg.isBlank()) {
                    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                    toast.text = msg
                    toast.show(0L)
                } else if (e is ExitLogException) {
                    info = e.errorInfo
                }
            }
            // This is reached for every caught exception, including those already shown as a
            // dialog or toast, and always reports failure with false.
            exportHandler.onExportDone(info, false)
        } finally {
            // This always runs, even after the early returns inside try, so the instance never
            // stays registered after doExport ends.
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Export both waypoints and tracks.
     */
    fun exportBothGroups() {
        // A missing id list counts as empty. totalItems is the sum of both list sizes, for example
        // 3 points plus 2 tracks gives 5.
        val tmpPoints = (task.pointIds as LongList?) ?: LongList(null)
        val tmpTracks = (task.trackIds as LongList?) ?: LongList(null)

        // set processed count
        processedPoints = 0
        processedTracks = 0
        totalItems = tmpPoints.size + tmpTracks.size

        // check very first case - export only points
        if (tmpPoints.size > 0 && tmpTracks.size == 0) {
            // When only one group has ids, the dedicated single-group path runs, so the combined
            // single-file logic below applies only when both groups are non-empty.
            exportPoints(tmpPoints)
            return
        } else if (tmpPoints.size == 0 && tmpTracks.size > 0) {
            exportTracks(tmpTracks)
            return
        }

        // what could be exported
        val formatType = options.exportFormat
        if (formatType is FileExport) {
            // With tracksInSingleFile, points and tracks go into one exporter. Otherwise each
            // group writes its own output through exportPoints and exportTracks.
            if (options.tracksInSingleFile) {
                // create export task
                val fileExport = getFileExport3(task.fileName as String) ?: return

                // obtain command
                synchronized(exportLock) {
                    // The worker is started while this thread holds exportLock. A notify sent
                    // under that lock can therefore only arrive after wait has released it.
                    val thread = Thread(BackupScheduler(
                            this,
                            tmpPoints,
                            fileExport,
                            tmpTracks,
                            formatType,
                            1))
                    thread.start()
                    try {
                        // This blocks until something calls notify on exportLock. An interrupt is
                        // only printed, and execution still goes on to finishExport.
                        exportLock.wait()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                    // get all files
                    val path = fileExport.finishExport()
                    if (path != null && path.isNotEmpty()) {
                        outputFiles.add(path)
                    }
                }
            } else {
                exportPoints(tmpPoints)
                exportTracks(tmpTracks)
            }
        } else {
            // Upload formats cannot send both groups at once. Nothing is written, and doExport
            // continues to runExport with no output files.
            Log2.logWarning("Unable to remotely export points & tracks at once.")
        }
    }

    fun exportSinglePoint() {
        // set processed count
        processedPoints = 0
        processedTracks = 0
        totalItems = 1

        // The point is written exactly as stored in the task, with no full reload. A non-file
        // format gives a null exporter, so nothing is written and no progress is reported.
        val point = task.point as Point
        val fileExport = getFileExport3(task.fileName as String)
        if (fileExport != null) {
            // write single wpt
            fileExport.writeWaypoint(point)
            updateProgressPoints()

            // get file output
            val path = fileExport.finishExport()
            if (path != null && path.isNotEmpty()) {
                outputFiles.add(path)
            }
        }
    }

    fun exportPoints(ids: LongList) {
        val exportGpx = getFileExport3(task.fileName as String) ?: return
        synchronized(exportLock) {
            // The BackgroundTask thread does the writing. finishExport runs only after this thread
            // is woken from exportLock, so the path is read once the points are written.
            val th = Thread(BackgroundTask(1, this, ids, exportGpx))
            th.start()
            try {
                exportLock.wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // get all files
            val path = exportGpx.finishExport()
            if (path != null && path.isNotEmpty()) {
                outputFiles.add(path)
            }
        }
    }

    fun writePoints(tmpPoints: LongList, exportCommand: TrackExporter) {
        // Stored before the loop so onEvent can write points that arrive asynchronously into this
        // same exporter.
        pendingExport = exportCommand

        synchronized(pointLock) {
            // process all points one by one
            val size = tmpPoints.size
            for (i in 0 until size) {
                // The first id missing from MapItemCache, or the activity being gone, stops the
                // loop with a toast. Points already written stay in the export.
                val pendingPoint = MapItemCache.findPointById(tmpPoints[i])
                if (pendingPoint == null) {
                    Toaster.show(R.string.problem_with_loading_database_points)
                    break
                }

                // check if activity is still alive
                if (exportHandler.getActivity() == null) {
                    Toaster.show(R.string.unexpected_problem)
                    break
                }

                lastPoint = pendingPoint
                val handle = LocusUtils.getDataStore()
                // Request code 11002 is the code onEvent accepts. A null return means the full
                // point arrives later as an OnTaskResult.
                val loadedPoint = LocusPointLoader.loadPointFull2(exportHandler.getActivity()!!, 11002, pendingPoint, false)
                // wait releases pointLock, so onEvent can enter its synchronized block, write the
                // point, count progress and notify. Only then does the loop move to the next id.
                if (loadedPoint != null) {
                    exportCommand.writeWaypoint(loadedPoint)
                    updateProgressPoints()
                } else {
                    // wait for callback
                    pointLock.wait()
                }
            }
        }
    }

    fun exportTracks(ids: LongList) {
        // should all data be written in single file?
        if (options.exportFormat is FileExport && options.tracksInSingleFile) {
            // In single-file mode, one ProgressCallback over all ids feeds a single exportItems
            // call, which produces one file.
            val provider = ProgressCallback(ids)
            if (!exportItems(task.fileName as String, provider)) {
                failureReported = true
                val infoNoMsg = ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                infoNoMsg.title = ""
                infoNoMsg.message = ""
                infoNoMsg.details = null
                exportHandler.onExportDone(infoNoMsg, false)
                return
            }
        } else {
            // process all tracks one by one
            val size = ids.size
            for (i in 0 until size) {
                val id = ids[i]
                // Each track gets its own exportItems call, with track.b as the filename
                // suggestion. An id with no stored track is skipped and is not counted in
                // progress.
                val track = TrackUtils.getTrack(id)
                if (track != null) {
                    val delegate = MultiDelegate(track, 25)
                    // The first failing track stops the loop. Files already produced stay in
                    // outputFiles, but failureReported stops doExport from sharing them.
                    if (!exportItems(track.b, delegate)) {
                        failureReported = true
                        val infoNoMsg = ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                        infoNoMsg.title = ""
                        infoNoMsg.message = ""
                        infoNoMsg.details = null
                        exportHandler.onExportDone(infoNoMsg, false)
                        return
                    }
                }
            }
        }
    }

    /**
     * Writes or uploads every track the provider yields and returns false on failure. For file
     * formats, the one exporter gets all tracks and finishExport decides success: a null path
     * fails, and a non-empty path is added to outputFiles. Any other format type leaves result
     * false.
     */
    fun exportItems(filenameSuggestion: String, provider: TrackProvider): Boolean {
        val tmpType = this.options.exportFormat
        var path: String? = null
        var result = false
        if (tmpType is FileExport) {
            // create file exporter
            val fileExport = tmpType.getFileExport2(filenameSuggestion, options, outputFiles)

            // process all tracks
            for (i in 0 until provider.trackCount) {
                // show progress
                val track = loadTrack(provider, i)
                // A track rejected by loadTrack is skipped but still counted, so the progress
                // still reaches 100.
                if (track != null) {
                    FileExport.exportTrack2(track, fileExport, options)
                }
                updateProgressTracks()
            }

            // get all files
            path = fileExport.finishExport()
            result = path != null
        } else if (tmpType is UploadFormat) {

            // Tracks are uploaded one by one. A rejected track sends an empty response, which
            // parses as false.
            for (i in 0 until provider.trackCount) {
                // obtain items
                val track = loadTrack(provider, i)
                val response = if (track == null) {
                    ""
                } else {
                    tmpType.upload(exportHandler.getActivity(), track, filenameSuggestion, options)
                }

                // mark update progress
                updateProgressTracks()

                // check response
                result = LooseValueParser.parseBooleanOr(response, false)
                // result reflects only the latest response, so the first response that is not true
                // stops the loop. With zero tracks result stays false and the call returns false.
                if (!result) {
                    break
                }
            }
        }

        // check result state
        if (!result) {
            return false
        }

        // store export path, if any
        if (path != null) {
            // An empty path still counts as success but adds nothing to share or show.
            if (path.isNotEmpty()) {
                this.outputFiles.add(path)
            }
        }
        return true
    }

    //**********************************************
    //**** EXPORT TASK
    //**********************************************

    fun getFileExport3(filenameSuggestion: String): TrackExporter? {
        // get correct file exporter
        val tmpType = options.exportFormat
        return if (tmpType is FileExport) {
            // Unlike exportItems, this passes an empty list instead of outputFiles. For any
            // non-file format it logs a warning and returns null, and callers then quietly write
            // nothing.
            tmpType.getFileExport2(filenameSuggestion, options, emptyList())
        } else {
            val category = LogCategory.CORE
            if (category.config.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).logW(Logger.createTag(category, null),
                        "getFileExport(" + filenameSuggestion + "), problem with FileExport init!", null)
            }
            null
        }
    }

    //**********************************************
    //**** PROGRESS UPDATE
    //**********************************************

    fun updateProgressPoints() {
        processedPoints++

        // compute progress
        val progress = ((processedPoints + processedTracks) * 100.0 / totalItems).toInt()
        // Points and tracks share one percentage. For example, with totalItems 4, processedPoints
        // 1 and processedTracks 2 give (3 * 100.0 / 4).toInt() = 75.
        exportHandler.onProgress(progress)
    }

    fun updateProgressTracks() {
        processedTracks++

        // compute progress
        val progress = ((processedPoints + processedTracks) * 100.0 / totalItems).toInt()
        exportHandler.onProgress(progress)
    }

    //**********************************************
    //**** AFTER EXPORT
    //**********************************************

    fun runExport() {
        // Without a visible activity no dialog can be shown, so the export is reported as
        // successful straight away.
        val activity = exportHandler.getActivity()
        if (activity == null) {
            val category = LogCategory.CORE
            if (category.config.minLevel <= 3) {
                (Logger.logger ?: LoggerDefault).logD(Logger.createTag(category, null),
                        "afterExportTask(), no activity visible", null)
            }
            // report export as done
            exportHandler.onExportDone(ErrorInfo.ok(), true)
            return
        }

        // check sharing
        if (options.shareExported && app.connectivity.StringUtils.isValidPath(outputPath)) {
            // outputPath is used only when the file really exists, because prepareDataForShare2
            // sets the zip path even when packing fails. In that case the share step falls through
            // to the checks below.
            val file = File(outputPath)
            if (file.exists()) {
                val shareContent = ShareContentFile(
                        file,
                        processedPoints,
                        processedTracks)
                // Completion is reported through this callback when the share content closes,
                // instead of being reported here.
                val onClose = ExportCallback(this, 0)
                AppHelpers.runIfActivityAlive(activity, { onClose() }) {
                    shareContent.Content(activity)
                }
                return
            }
        }

        // stop here in case that we don't need export result
        if (!options.showResult) {
            // report export as done
            exportHandler.onExportDone(ErrorInfo.ok(), true)
            return
        }

        // init formType variable
        val formType = options.exportFormat

        // check if show result, different for special types and export formats
        if (formType.isSpecialFormat) {
            // it's special format
            exportHandler.onExportDone(ErrorInfo.ok(), false)
            return
        } else if (formType !is OsmUploadFormat) {
            // show dialog
            val path = outputFiles.firstOrNull()
            // File formats show a dialog for the first output file, or for a null file if nothing
            // was written. The OSM upload format, and special formats above, report completion at
            // once. Special formats pass false and the others pass true.
            val file = if (path == null) null else File(path)
            val shareContent = ShareContentFile(
                    file, processedPoints, processedTracks)
            val onClose = ExportCallback(this, 1)
            AppHelpers.runIfActivityAlive(activity, { onClose() }) {
                shareContent.Content(activity)
            }
            return
        } else {
            // report export as done
            exportHandler.onExportDone(ErrorInfo.ok(), true)
        }
    }

    //**********************************************
    //**** HELP ACTIONS
    //**********************************************

    fun prepareDataForShare2() {
        // check if we don't want to share
        if (!options.shareExported) {
            return
        }

        // obtain all files inside cache folder
        val files = AppUtils.getDirCache2(StoragePaths.SHARE_EXPORT).listFiles()
        // A directory that cannot be listed counts as empty. With no files, outputPath stays empty
        // and runExport skips sharing.
        val listFiles = if (files != null) {
            val res = ArrayList<String>(files.size)
            for (f in files) {
                res.add(f.absolutePath)
            }
            res
        } else ArrayList()
        if (listFiles.isEmpty()) {
            return
        }

        // share a single file directly, unless preference requires an archive
        if (listFiles.size == 1 && !(MapPrefHolder.optimizeDb.value as com.dradenia.android.library.androidCore.settings.values.PrefBoolean).value) {
            // For example, one exported file with optimizeDb false is shared as it is. Two or more
            // files, or optimizeDb true, are packed into a zip.
            outputPath = listFiles[0]
            return
        }

        // get new zip file path
        outputPath = File(AppUtils.getDirCache2(StoragePaths.SHARE_ZIP),
                (task.fileName as String) + ".zip").absolutePath

        // create simple zip file
        val fileZip = File(outputPath)
        // The zip lives outside the share-export directory, so it is not packed into itself. Any
        // old zip of the same name is deleted first.
        FileUtils.createParentDirs(fileZip)
        if (fileZip.exists()) {
            fileZip.delete()
        }
        // A packing failure is only logged. outputPath still names the zip, and runExport then
        // checks whether that file exists.
        try {
            ZipUtils.packDirectory(AppUtils.getDirCache2(StoragePaths.SHARE_EXPORT),
                    File(outputPath))
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.config.minLevel <= 6) {
                (Logger.logger ?: LoggerDefault).logE(Logger.createTag(category, null), "prepareDataForShare()", e)
            }
            e.printStackTrace()
        }

    }

    //**********************************************
    //**** LOCUS CALLBACKS
    //**********************************************

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(result: OnTaskResult) {
        // check request code
        if (result.requestCode != 11002) {
            // Only results for the point-loading request sent by writePoints are handled. All
            // other task results are ignored.
            return
        }

        // unpack result from Locus
        val tmpPointIntentResult = WaypointActions.getPointFromIntent(result.resultCode, result.data, lastPoint)
        // use returned point, or original point if nothing was returned
        val tmpPoint = if (tmpPointIntentResult != null) tmpPointIntentResult.point else lastPoint

        // store point in export
        val tmpPendingTask = pendingExport
        // If pendingExport has not been set, the point is not written, but progress is still
        // counted.
        if (tmpPendingTask != null) {
            tmpPendingTask.writeWaypoint(tmpPoint)
        }
        updateProgressPoints()

        // notify waiting task
        synchronized(pointLock) {
            // This wakes the writePoints loop waiting on pointLock so it can load the next id.
            pointLock.notify()
        }
    }

    companion object {

        fun loadTrack(provider: TrackProvider, index: Int): Track? {
            val track = provider.getTrack(index)
            // When track.Z is true, the track is rejected with a short warning toast that includes
            // track.b. Callers still count progress for it.
            if (track.Z) {
                val text = ResourceUtils.getStringFormat(arrayOf<Any?>(track.b), R.string.export_of_track_X_not_possible)
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                toast.text = text
                toast.show(0L)
                return null
            }
            return track
        }
    }
}
