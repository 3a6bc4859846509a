/*
 * Routes incoming data into the map import pipeline. Entry points take file browser entries, URIs,
 * paths, or in-memory points and tracks. URIs and files first pass through handleSpecialCases2,
 * which may divert them to a restore, map, theme, icon, GeoNames or LorleVik flow; anything left
 * becomes an ImportSource. postContent hands a source to the app session, while dispatchContent
 * and processContent drive a BaseTrackRecorder directly, wrapping each file or group in start and
 * end callbacks. Content URIs are turned into local files first, and web URLs are queued as
 * download actions that import or display the data once downloaded.
 */
package app.importer

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.documentfile.provider.DocumentFile
import app.action5.AbstractAction
import app.action5.DownloadItem
import app.archive.unpackArchive
import app.dratatra.TrackCoroutine.launchMain
import app.backup4.BackupHelper
import app.lorlevik.LorleVikImportFragment
import app.checks.TypeChecks
import app.directory.DirectoryUtils
import app.compose.runIfAlive
import app.util7.AppUtils.Companion.getFileFromContentProvider as getFileFromContentProvider2
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.util3.getStringOrEmpty
import app.dialog.BaseDrawerActivity
import dialogs.DialogHelper.showDialog
import app.file.StorageFile
import app.file.StorageType
import app.files2.FileTypes
import app.files2.FileUtils
import app.geodata.setGeoDataByte
import app.graphics.DefaultOptions
import app.hash.sha1Hex
import app.holder.AppUtils
import app.icons.IconLoader
import app.icons.ZippedIconSource
import app.filebrowser.model.FileEntry
import app.importer2.ImportSummary
import app.importer.DialogAction
import app.runtime.AppBase
import app.util15.MapUtils.closeQuietly2
import app.iter.FileScanner
import app.listeners2.Utils
import app.mapimport.DisplayMode
import app.mapimport.FileImportSource
import app.mapimport.GroupCountSource
import app.mapimport.GroupSizeSource
import app.mapimport.ImportSource
import app.mapimport.ViewMode
import app.dratatra.ImportListener
import app.dratatra.DrataTraFragment
import app.overlay.OverlayGroup
import app.overlay.PointLayer
import app.parsing.OpenAirLineReader
import app.picker.StoragePaths
import app.quickadd.IconImportCallback
import app.recording.BaseTrackRecorder
import app.recording.LocalTrackRecorder
import app.sorting.MapSortComparator
import app.common.AppUtils.getDirCache2
import app.streams.StreamUtils
import app.ui.common.CommonUtils.Companion.containsIgnoreCase
import app.tasks3.TaskQueue as TaskQueue2
import app.text.isWebLink as isWebUrl
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track.draw.TrackLayer
import app.track.draw.TrackStyle
import app.ui.callbacks.MultiCaseCallback
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.util11.MultiRoleHelper
import app.zip.iterateEntries
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.backup.BackupFile
import com.dradenia.locus.features.tasksQueue.actions.ActionLocusActions
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R
import org.xmlpull.v1.XmlSerializer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URI

/**
 * Default ImportListener that dispatchContent uses when no handler is passed. Only progress
 * reported in DisplayMode.SIMPLE has an effect, showing the summary; the start and finish
 * callbacks do nothing.
 */
class FileImporter : ImportListener {

    override fun onImportStarted(summary: ImportSummary) {}

    override fun onImportProgress(mode: DisplayMode, summary: ImportSummary) {
        if (mode == DisplayMode.SIMPLE) {
            summary.showSummary()
        }
    }

    override fun onImportFinished(summary: ImportSummary) {}

    companion object {

        /**
         * Imports entries picked in the file browser. A single entry keeps its own id: a content
         * id goes through importUri2 on the main coroutine, and anything else is treated as a
         * storage path. Several entries are all turned into plain file paths and imported together
         * as one FileImportSource named by fileExt.
         */
        fun importData2(activity: BaseDrawerActivity, fileExt: String, entries: Array<FileEntry>) {
            logd { "importData(" + activity + ", " + fileExt + ", " + entries.joinToString(transform = { it.id }) + ")" }
            if (entries.size == 1) {
                val id = entries[0].id
                // Only the single-entry branch can reach importUri2, so only a lone pick gets the
                // content-provider copy and web download handling.
                if (Uri.parse(id).scheme == ContentResolver.SCHEME_CONTENT) {
                    val uri = Uri.parse(entries[0].id)
                    launchMain { importUri2(activity, uri, null, false) }
                } else {
                    importFile2(activity, StorageFile(entries[0].id), false)
                }
            } else {
                val paths = ArrayList<String>()
                for (entry in entries) {
                    val id = entry.id
                    val docFile = if (id.startsWith("file://")) {
                        DocumentFile.fromFile(File(URI(id).path!!))
                    } else {
                        AppUtils.createDocument(Uri.parse(id)) ?: DocumentFile.fromFile(File(id))
                    }
                    // Only the file scheme counts as direct storage. Every other scheme, such as
                    // content, is resolved to a path through AppUtils.getFilePathFromUri.
                    val storageType = when (docFile.uri.scheme) {
                        ContentResolver.SCHEME_FILE -> StorageType.FILE
                        else -> StorageType.DOCUMENT
                    }
                    val path: String? = when (storageType) {
                        StorageType.FILE -> {
                            val uri = docFile.uri
                            File(URI(uri.toString())).absolutePath
                        }
                        StorageType.DOCUMENT -> {
                            AppUtils.getFilePathFromUri(docFile.uri)
                        }
                    }
                    // Entries whose path cannot be resolved are dropped without notice, so the
                    // import may receive fewer paths than were selected, or none at all.
                    if (path != null) {
                        paths.add(path)
                    }
                }
                importFiles(activity, fileExt, paths.toTypedArray())
            }
        }

        /**
         * Imports a single URI and reports whether it was accepted. Then the scheme decides: file
         * URIs import directly, content URIs are made into a local file in up to two attempts, and
         * web URLs are queued for download. Anything else shows an invalid-value toast and returns
         * false. A true result means the data was handed on, not that the import has finished.
         */
        @JvmStatic
        @JvmName("importUri")
        fun importUri2(activity: BaseDrawerActivity, uri: Uri, fileExt: String?, zooming: Boolean): Boolean {
            val docFile = AppUtils.createDocument(uri)
            // Special cases are checked only when createDocument returns a document; a null result
            // goes straight to the scheme checks.
            if (docFile != null && handleSpecialCases2(activity, StorageFile(docFile))) return true

            val uriS = uri.toString()
            logd { "importUri($activity, $uri, $fileExt, $zooming)" }
            // For a file URI, the whole URI string is given to StorageFile rather than its decoded
            // path.
            if (uri.scheme == ContentResolver.SCHEME_FILE) {
                importFile2(activity, StorageFile(uriS), zooming)
                return true
            } else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                // first attempt: let the content provider hand over a file
                var loaded = false
                // Any exception here, including one thrown by importFile2 itself, is only logged
                // and lets the stream copy below run as the fallback.
                try {
                    val f = getFileFromContentProvider2(activity, uri, fileExt)
                    if (f != null) {
                        importFile2(activity, StorageFile(f), zooming)
                        loaded = true
                    }
                } catch (e: Exception) {
                    logw(e) { "importContentTest1($activity, $uri, $zooming)" }
                }
                if (loaded) {
                    logd { "importUri($activity, $uri, $zooming), loaded with method no. 1" }
                    return true
                }

                // second attempt: copy the stream into a temporary file
                var copyFailed = false
                var ins: InputStream? = null
                var fos: FileOutputStream? = null
                try {
                    try {
                        // getDisplayName turns every failure into an empty string, so the name is
                        // tested for emptiness rather than for null.
                        var name = getDisplayName(activity, uri)
                        if (name.isEmpty()) name = getDisplayName(activity, uri)
                        if (name.isEmpty()) name = getDisplayName(activity, uri)
                        name = name.substringAfterLast('/')
                        // Example: a provider name "x/y.gpx" is cut to "y.gpx", while "" or ".."
                        // is replaced by the SHA-1 hex of the URI string, so the temp file always
                        // has a usable name.
                        if (name.isEmpty() || name == "." || name == "..") name = uri.toString().sha1Hex()
                        ins = activity.contentResolver.openInputStream(uri)
                        // The copy goes into the temp import cache under that name, and
                        // FileOutputStream truncates any earlier file of the same name.
                        val tmpFile = File(getDirCache2(StoragePaths.tempImportDir), name)
                        FileUtils.createFile3(tmpFile)
                        fos = FileOutputStream(tmpFile)
                        StreamUtils.copy(ins!!, fos, null)
                        // The import runs inside this try block, so an exception from importFile2
                        // also counts as a failed copy and leads to the warning toast.
                        importFile2(activity, StorageFile(tmpFile), zooming)
                    } catch (e: Exception) {
                        logw(e) { "importContentTest2($activity, $uri, $zooming)" }
                        copyFailed = true
                    }
                } finally {
                    closeQuietly2(fos)
                    closeQuietly2(ins)
                }
                if (!copyFailed) {
                    logd { "importUri($activity, $uri, $zooming), loaded with method no. 2" }
                    return true
                }

                // Reached only when both attempts failed; the toast asks the user to store the
                // file on the card, and the call reports false.
                val msg = ResourceUtils.getStringRes(R.string.for_import_store_it_on_card)
                ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).apply { text = msg }.show(0L)
                return false
            }

            // A web URL is downloaded into the import cache under a time-based name that keeps the
            // URL's extension. Follow-up steps then import or display the downloaded file.
            if (uriS.isWebUrl()) {
                var tmpExt = FileUtils.getExtension(uriS)
                // If the extension still carries a query, it is cut at the "?", e.g. "gpx?dl=1"
                // becomes "gpx". A "?" at index 0 is left in place, because the check requires an
                // index above zero.
                tmpExt = if (tmpExt.indexOf("?") > 0) tmpExt.substring(0, tmpExt.indexOf("?")) else tmpExt

                // Example: a download started at millisecond 1000 with extension gpx is saved as
                // "1000.gpx" in the import cache.
                val f = File(
                    getDirCache2(StoragePaths.importDir),
                    System.currentTimeMillis().toString() + "." + tmpExt
                )
                FileUtils.createParentDirs(f)

                val act = DownloadItem()
                act.setSource(uriS)
                val dest = f.absolutePath
                if (dest.isNotEmpty()) {
                    act.dest = dest
                    // A destination path containing "maps" in any case gets a refreshMap step,
                    // added before the display or import step below.
                    if (containsIgnoreCase(dest, "maps", false)) {
                        act.addAfter("refreshMap")
                    }
                }
                if (zooming) {
                    act.addAfter("displayData")
                } else {
                    act.addAfter("importData")
                }

                // serialize the download action into a Locus actions XML
                var xml: String? = null
                // The action is turned into XML only when isCorrect(false) accepts it. The XML has
                // one locusActions root that holds the output written by each action.
                if (!act.isCorrect(false)) {
                    logw { "getAsXml($act), invalid action parameter" }
                } else {
                    val actions = ArrayList<AbstractAction>()
                    actions.add(act)
                    if (!actions.isEmpty()) {
                        try {
                            val writer = MultiRoleHelper(5)
                            val serializer: XmlSerializer = writer.secondary as XmlSerializer
                            // The root tag is written through the XmlSerializer that
                            // MultiRoleHelper exposes, while each action writes through the helper
                            // itself, and finishDocument returns the text.
                            serializer.startTag(null, "locusActions")
                            for (action in actions) {
                                action.writeTo(writer)
                            }
                            serializer.endTag(null, "locusActions")
                            xml = writer.finishDocument()
                        } catch (e: IOException) {
                            loge(e) { "getAsXml(${actions.size})" }
                        }
                    }
                }

                // The shared TaskQueue2 instance is created on first use. The second null check,
                // made under TaskQueue2.lock, lets a thread that waited on the lock reuse a queue
                // that another thread just created.
                if (TaskQueue2.instance == null) {
                    synchronized(TaskQueue2.lock) {
                        if (TaskQueue2.instance == null) {
                            TaskQueue2.instance = TaskQueue2()
                        }
                    }
                }
                val taskQueue = TaskQueue2.instance!!
                // The download runs later as a queued task; this method returns true as soon as
                // the task is added.
                taskQueue.addTask(app.tasks4.LocusActionsTasks.createLocusActionsTask(xml!!), true, true)
                return true
            }

            val msg = ResourceUtils.getStringRes(R.string.invalid_value) + ": " + uriS
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).apply { text = msg }.show(0L)
            return false
        }

        /**
         * Imports one local file unless a special case claims it. The source selects only that
         * file and centres the view on its data. With zooming, the session also receives a
         * LocalTrackRecorder; otherwise it receives none.
         */
        fun importFile2(activity: BaseDrawerActivity, file: StorageFile, zooming: Boolean) {
            logd { "importFile(" + activity + ", " + file + ", " + zooming + ")" }
            if (handleSpecialCases2(activity, file)) return
            val source = FileImportSource().apply {
                selectFiles(arrayOf(file.getPath2()!!))
                viewMode = ViewMode.VIEW_AND_CENTER
            }
            postContent(activity, source, if (zooming) LocalTrackRecorder(false) else null)
        }

        /**
         * Opens a file straight through the recorder, skipping the special cases and the session.
         * The source is hidden and selectable and takes the caller's display mode, view mode and
         * optional flag. Processing runs synchronously on the calling thread, with a FileImporter
         * as listener.
         */
        @JvmStatic
        @JvmName("openFile")
        fun importFileWithStyle(path: String, displayMode: DisplayMode, optional: Boolean, viewMode: ViewMode) {
            val source = FileImportSource().apply {
                selectFiles(arrayOf(path))
                this@apply.displayMode = displayMode
                this@apply.optional = optional
                hidden = true
                this@apply.viewMode = viewMode
                selectable = true
            }
            dispatchContent(source, LocalTrackRecorder(false))
        }

        /**
         * Imports several already resolved paths as one source. fileExt becomes the source name,
         * and no special-case check is made for any of the paths.
         */
        fun importFiles(activity: BaseDrawerActivity, fileExt: String, paths: Array<String>) {
            val source = FileImportSource().apply {
                selectFiles(paths)
                name = fileExt
                viewMode = ViewMode.VIEW_AND_CENTER
            }
            postContent(activity, source, null)
        }

        /**
         * Opens the DrataTra map import dialog for a file whose name ends with a database or map
         * extension, and returns true. Any other name returns false without showing anything. The
         * URIs of the calibration file and of mapFiles are passed as string arguments, so an empty
         * mapFiles array gives an empty sourceMapCo array.
         */
        fun showDrataTraDialog(activity: BaseDrawerActivity, xmlCalibrationFile: StorageFile, mapFiles: Array<StorageFile>): Boolean {
            return if (!FileTypes.endsWithAny(xmlCalibrationFile.name, FileTypes.databaseExtensions)
                && !FileTypes.endsWithAny(xmlCalibrationFile.name, FileTypes.mapExtensions)) {
                false
            } else {
                logd { "show($activity, ${xmlCalibrationFile.uri}, ${mapFiles.joinToString { it.uri.toString() }})" }
                val sf = DrataTraFragment().apply {
                    arguments = Bundle().apply {
                        putString("sourceMap", xmlCalibrationFile.uri.toString())
                        putStringArray("sourceMapCo", mapFiles.map { it.uri.toString() }.toTypedArray())
                    }
                }
                showDialog(activity, sf, "DIALOG_TAG_MAPS_IMPORT")
                true
            }
        }

        /**
         * Reads OpenableColumns.DISPLAY_NAME for a URI. A null cursor, an empty result or any read
         * error gives an empty string. Once the query returns a cursor, that cursor is closed on
         * every path.
         */
        fun getDisplayName(context: Context, uri: Uri): String {
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
            val cursor = context.contentResolver.query(uri, projection, null, null, null) ?: return ""
            cursor.moveToFirst()
            try {
                return cursor.getStringOrEmpty(OpenableColumns.DISPLAY_NAME)
            } catch (e: Exception) {
                return ""
            } finally {
                closeQuietly2(cursor)
            }
        }

        /**
         * Checks run in a fixed order: backup, map, map theme, custom icons, GeoNames, LorleVik
         * profile. The first match opens its flow and returns true. false means the caller should
         * do a normal import.
         */
        fun handleSpecialCases2(activity: BaseDrawerActivity, zippedFile: StorageFile): Boolean {
            // analyze2(true) inspects the file as a backup. When it qualifies, the restore flow
            // starts and none of the later checks run.
            val backupFile = BackupFile().apply { file = zippedFile }
            if (backupFile.analyze2(true)) {
                BackupHelper.startRestore2(activity, backupFile)
                logd { "handleSpecialCases(), handled as backup file" }
                return true
            }
            // With no companion map files, showDrataTraDialog decides on the file name's extension
            // alone.
            if (showDrataTraDialog(activity, zippedFile, emptyArray())) {
                logd { "handleSpecialCases(), handled as map" }
                return true
            }

            // map theme packed in an archive
            if (zippedFile.name.endsWith("." + FileTypes.zipExtensions[0], ignoreCase = true)) {
                var themeState = false
                try {
                    // An entry counts as a theme when its path starts with the vector-map folder
                    // prefix plus "_themes", ignoring case. A read error is logged and treated as
                    // not a theme.
                    val expectedFolder = DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR") + "_themes"
                    StorageFile.openInput(zippedFile)?.use { inputStream ->
                        iterateEntries(inputStream) { _, entry ->
                            if (entry.name.startsWith(expectedFolder, ignoreCase = true)) {
                                themeState = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    loge(e) { "isMapTheme($zippedFile)" }
                    themeState = false
                }
                if (themeState) {
                    // The question dialog receives the archive through DialogAction, and the file
                    // counts as handled whatever the user then chooses.
                    DialogBuilder.show(DialogBuilder(activity, DialogType.QUESTION, DialogAction(zippedFile, 0)))
                    logd { "handleSpecialCases(), handled as map theme" }
                    return true
                }
            }

            // archive with custom icons
            if (zippedFile.name.endsWith("." + FileTypes.zipExtensions[0], ignoreCase = true)) {
                val path = zippedFile.getPath2()
                if (path != null && !path.isBlank()) {
                    val iconFile = File(zippedFile.getPath2()!!)
                    val source = ZippedIconSource(iconFile)
                    val allEntries = source.allEntries
                    // The archive qualifies only when its entries can be listed and every entry is
                    // an image or XML file; a single other entry rejects it. A listable archive
                    // with no entries passes this test.
                    var validIcons = allEntries != null
                    if (allEntries != null) {
                        for (entry in allEntries) {
                            if (!FileTypes.isImageUrl(entry.name)
                                && !FileTypes.endsWithAny(entry.name, FileTypes.xmlExtensions)) {
                                validIcons = false
                                break
                            }
                        }
                    }
                    if (validIcons) {
                        // Categories are tried in order and the first match wins, giving icons/,
                        // icons/cursors/ or icons/navigation/ under the app root. With no match,
                        // the archive falls through to the GeoNames check.
                        val rootFolder = when {
                            source.matchesIconCategory(0) -> File(DirectoryUtils.rootPath, "icons/")
                            source.matchesIconCategory(1) -> File(DirectoryUtils.rootPath, "icons/cursors/")
                            source.matchesIconCategory(2) -> File(DirectoryUtils.rootPath, "icons/navigation/")
                            else -> null
                        }
                        if (rootFolder != null) {
                            DialogBuilder.show(
                                DialogBuilder(activity, DialogType.QUESTION,
                                    IconImportCallback(23, iconFile, rootFolder, zippedFile)))
                            logd { "handleSpecialCases(), handled as custom icons" }
                            return true
                        }
                    } else {
                        logd { "handleCustomIcons(), not a valid icons file" }
                    }
                }
            }

            // archive with GeoNames data
            if (zippedFile.name.endsWith("." + FileTypes.zipExtensions[0], ignoreCase = true)) {
                val path = zippedFile.getPath2()
                if (path != null && !path.isBlank()) {
                    // Every entry is scanned. When several end with "/GeoNames.poi" (ignoring
                    // case), the last one is passed to the dialog. A read error is only logged, so
                    // an entry found before the error still counts.
                    var geoNamesEntry: String? = null
                    var isGeoNames = false
                    try {
                        StorageFile.openInput(zippedFile)?.use { inputStream ->
                            iterateEntries(inputStream) { _, entry ->
                                if (entry.name.endsWith("/GeoNames.poi", true)) {
                                    geoNamesEntry = entry.name
                                    isGeoNames = true
                                }
                            }
                        }
                    } catch (e: Exception) {
                        loge(e) { "handleGeoNames($activity, $zippedFile)" }
                    }
                    if (geoNamesEntry != null && isGeoNames) {
                        DialogBuilder.show(
                            DialogBuilder(activity, DialogType.QUESTION,
                                MultiCaseCallback(25, zippedFile, geoNamesEntry)))
                        logd { "handleSpecialCases(), handled as GeoNames" }
                        return true
                    }
                }
            }

            // Any name ending in .brf returns true right after the fragment is requested through
            // runIfAlive.
            if (zippedFile.name.endsWith(".brf", ignoreCase = true)) {
                runIfAlive(activity, null) { LorleVikImportFragment(zippedFile) }
                logd { "handleSpecialCases(), handled as LorleVik profile" }
                return true
            }
            logd { "handleSpecialCases(), no special case to handle" }
            return false
        }

        /**
         * Hands a source to the app session only after areParamsValid2 accepts it. A rejected
         * source is dropped, leaving only a log line.
         */
        fun postContent(activity: BaseDrawerActivity, content: FileImportSource, localTrackRecorder: LocalTrackRecorder?) {
            if (!areParamsValid2(content)) return
            (AppContextHolder.app as AppBase).bindSession(activity, content, localTrackRecorder)
        }

        /**
         * Runs processContent for a source, with a new FileImporter as listener when none is
         * given. With sync true it runs on the caller's thread; otherwise it is launched on the
         * main coroutine and this call returns at once.
         */
        fun dispatchContent(content: ImportSource, trackRecorder: BaseTrackRecorder, dataHandler: ImportListener? = null, sync: Boolean = true) {
            val dataHandler2 = dataHandler ?: FileImporter()
            if (sync) processContent(content, trackRecorder, dataHandler2)
            else launchMain { processContent(content, trackRecorder, dataHandler2) }
        }

        /**
         * Marks each item with setGeoDataByte and passes all of them to the session as one
         * non-editable group under key -1. processContent feeds this source type to the recorder
         * as points, so every item must be a Point.
         */
        fun importDataPoints2(activity: BaseDrawerActivity, gds: List<GeoData>) {
            logi { "importDataPoints($activity, ${gds.size})" }
            for (i in gds.indices.reversed()) {
                gds[i].setGeoDataByte(48)
            }
            val ci = GroupSizeSource(hashMapOf(-1L to gds)).apply {
                editable = false
            }
            (AppContextHolder.app as AppBase).bindSession(activity, ci, null)
        }

        /**
         * Works like importDataPoints2, but wraps the list in a GroupCountSource, which
         * processContent feeds to the recorder as tracks, so every item must be a Track.
         */
        fun importTracks(activity: BaseDrawerActivity, gds: ArrayList<GeoData>) {
            for (i in gds.indices.reversed()) {
                gds[i].setGeoDataByte(48)
            }
            val ci = GroupCountSource(hashMapOf(-1L to gds)).apply {
                editable = false
            }
            (AppContextHolder.app as AppBase).bindSession(activity, ci, null)
        }

        /**
         * Feeds a validated source to the recorder. The recorder gets the source as its settings
         * and the handler as its listener before any data arrives. File sources branch on
         * fileType: 0 goes to Utils.importFileArray, 1 and 2 parse OpenAir files here, and any
         * other value throws. Group sources repeat one callback sequence per group.
         */
        fun processContent(content: ImportSource, trackRecorder: BaseTrackRecorder, dataHandler: ImportListener) {
            if (!areParamsValid2(content)) {
                return
            }
            trackRecorder.also { it.settings = content }.listener = dataHandler
            if (content is FileImportSource) {
                when (content.fileType) {
                    0 -> {
                        Utils.importFileArray(content.files.map { File(it) }.toTypedArray(), trackRecorder)
                    }

                    1 -> {
                        // OpenAir airspaces
                        trackRecorder.notifyImportEnd()
                        for (fullName in content.files) {
                            trackRecorder.onFileStart(null)
                            trackRecorder.onInnerFileStart2(null, null, null)
                            val f = File(fullName)
                            val segments = ArrayList<TrackStyle>()
                            val overlays: OverlayGroup? =
                                try {
                                    // Missing or empty files, and files whose parsing throws, give
                                    // null overlays. The callbacks below still run, so every file
                                    // gets its full start and end pair.
                                    if (f.exists() && f.length() != 0L) {
                                        // These Ref holders carry mutable state between the lines
                                        // the reader sees; the flag starts as true and the counter
                                        // at 0.
                                        val currentSegment = Ref.ObjectRef<Any?>()
                                        val lastValue = Ref.ObjectRef<Any?>()
                                        val flag = Ref.BooleanRef()
                                        flag.element = true
                                        val counter = Ref.IntRef()
                                        // the reader fills the segment list line by line
                                        FileScanner.scanFile(f, OpenAirLineReader(counter, currentSegment, segments, flag, lastValue, 4))
                                        // Sorting is skipped for zero or one segment.
                                        if (segments.size > 1) {
                                            segments.sortWith(MapSortComparator(19))
                                        }
                                        val summaries = ArrayList<TrackLayer>()
                                        // Walking from the last index down puts summaries in
                                        // descending index order. Segments whose lineMode is -1
                                        // are logged and left out, while kept layers keep their
                                        // sorted index. For example, with three segments where
                                        // index 1 is invalid, layers segment_2 and segment_0 are
                                        // added.
                                        for (i in segments.indices.reversed()) {
                                            val segment = segments[i]
                                            if (segment.lineMode != -1) {
                                                segment.updateSummary()
                                                summaries.add(TrackLayer(i, segment))
                                            } else {
                                                logw { "importOpenAir(), invalid segment:$i" }
                                            }
                                        }

                                        OverlayGroup().apply {
                                            setPriority(24)
                                            for (layer in summaries) {
                                                addLayer("segment_" + layer.index, layer)
                                            }
                                        }
                                    } else {
                                        logw { "importOpenAir($f), invalid file parameter" }
                                        null
                                    }
                                } catch (e: Exception) {
                                    loge(e) { "importOpenAir()" }
                                    // The user sees a warning toast naming the file, and this
                                    // file's overlay becomes null.
                                    val msg = ResourceUtils.getStringFormat(arrayOf<Any>(f.absolutePath), R.string.problem_with_file_X)
                                    ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).apply { text = msg }.show(0L)
                                    null
                                }
                            trackRecorder.addAirspacesOverlays(f, overlays)
                            trackRecorder.onInnerFileEnd(null)
                            trackRecorder.onFileEnd(null)
                        }
                        trackRecorder.notifyImportStart()
                    }

                    2 -> {
                        // OpenAir waypoints
                        trackRecorder.notifyImportEnd()
                        for (fullName in content.files) {
                            trackRecorder.onFileStart(null)
                            trackRecorder.onInnerFileStart2(null, null, null)
                            val f = File(fullName)
                            // A new airport icon style is built for each file, and all waypoints
                            // read from that file share it.
                            val iconStyle: GeoDataStyle = GeoDataStyles.fromBitmap(IconLoader.getIcon2("openair_airport.png", DefaultOptions.iconOptions, false), false)
                            iconStyle.d(2)
                            val points = PointLayer(iconStyle)
                            try {
                                if (f.exists() && f.length() != 0L) {
                                    FileScanner.scanFile(f, WaypointLineReader(points, 26))
                                }
                            } catch (e: Exception) {
                                loge(e) { "importOpenAirWpts()" }
                                val msg = ResourceUtils.getStringFormat(arrayOf<Any>(f.absolutePath), R.string.problem_with_file_X)
                                ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).apply { text = msg }.show(0L)
                            }
                            // The group is always passed on, but it gets the wpts layer only when
                            // at least one point was read. After a read error, the points parsed
                            // before it are kept.
                            val group = OverlayGroup()
                            group.setPriority(24)
                            if (points.pointsById.size > 0) {
                                group.addLayer("wpts", points)
                            }
                            trackRecorder.addAirspacesWaypoints(f, group)
                            trackRecorder.onInnerFileEnd(null)
                            trackRecorder.onFileEnd(null)
                        }
                        trackRecorder.notifyImportStart()
                    }

                    else -> util.ThrowHelpers.illegalArgument("Unsupported type of FileImport content: ${content.fileType}")
                }
            } else if (content is GroupSizeSource) {
                // Each group gets its own full sequence, from notifyImportEnd through
                // notifyImportStart, and its items are added in list order. The cast requires
                // every item to be a Point.
                for (id in content.groups.keys) {
                    val gps = content.groups[id]!!
                    trackRecorder.notifyImportEnd()
                    trackRecorder.onFileStart(null)
                    trackRecorder.onInnerFileStart2(null, null, null)
                    for (point in gps as List<*>) {
                        trackRecorder.addPointImport2(point as Point, null)
                    }
                    trackRecorder.onInnerFileEnd(null)
                    trackRecorder.onFileEnd(null)
                    trackRecorder.notifyImportStart()
                }
            } else if (content is GroupCountSource) {
                // Same per-group sequence as above, with each item added as a Track.
                for (id in content.groups.keys) {
                    val tracks = content.groups[id]!!
                    trackRecorder.notifyImportEnd()
                    trackRecorder.onFileStart(null)
                    trackRecorder.onInnerFileStart2(null, null, null)
                    var i = 0
                    while (i < tracks.size) {
                        trackRecorder.addTrackImport2(tracks[i] as Track, null)
                        i++
                    }
                    trackRecorder.onInnerFileEnd(null)
                    trackRecorder.onFileEnd(null)
                    trackRecorder.notifyImportStart()
                }
            } else {
                TypeChecks.reportUnsupported(content, "Unsupported type of content: ")
            }
        }

        /**
         * Unpacks an archive into a cache folder named after the File's hash code, keeps entries
         * with GPS or text extensions, and returns the extracted paths. With checkWpts, a waypoint
         * file is dropped when its plain counterpart is also present.
         */
        @JvmStatic
        @JvmName("unpackArchive")
        fun listImportFiles(sf: File, checkWpts: Boolean): ArrayList<String> {
            val result = sf.unpackArchive(
                File(getDirCache2(StoragePaths.cacheImportDir), sf.hashCode().toString()),
                FileTypes.gpsAndTextExtensions,
                true)
            val out = ArrayList(result)
            if (checkWpts) {
                // drop "-wpts.gpx" files that accompany a plain ".gpx" file
                var i = out.size
                // Walking backward keeps the indices valid while items are removed. For example,
                // "trip-wpts.gpx" loses its 9-character suffix to give "trip", and it is removed
                // when "trip.gpx" is in the list; without "trip.gpx" it stays.
                while (--i >= 0) {
                    if (out[i].endsWith("-wpts.gpx") && out.contains(out[i].substring(0, out[i].length - 9) + ".gpx")) out.removeAt(i)
                }
            }
            return out
        }

        /**
         * Returns true only when the source is ready and its validate() call returns true. An
         * unready source logs a warning, and a ready source that validate() rejects logs at debug
         * level.
         */
        fun areParamsValid2(content: ImportSource): Boolean {
            if (!content.isReady()) {
                logw { "areParamsValid($content), attempt to import invalid parameters" }
                return false
            }
            if (content.validate()) {
                return true
            }
            logd { "areParamsValid($content), data handled by params" }
            return false
        }
    }

}

/**
 * Writes through the custom logger when one is set, and otherwise through LoggerDefault. Nothing
 * is written unless the CORE category's minimum level priority is at or below the given level.
 * Because these helpers are inline and call the message lambda inside write, the message is built
 * only when it will be logged.
 */
private inline fun logAt(level: Int, write: (ILogger, String) -> Unit) {
    val category = LogCategory.CORE
    if (category.minLevel.priority <= level) {
        write(Logger.customLogger ?: LoggerDefault, Logger.createTag(category, null))
    }
}

/**
 * logd, logi, logw and loge pass levels 3 to 6, in rising order; logw and loge also forward an
 * optional throwable.
 */
private inline fun logd(message: () -> String) =
    logAt(3) { logger, tag -> logger.logD(tag, message(), null) }

private inline fun logi(message: () -> String) =
    logAt(4) { logger, tag -> logger.info(tag, message()) }

private inline fun logw(e: Throwable? = null, message: () -> String) =
    logAt(5) { logger, tag -> logger.logW(tag, message(), e) }

private inline fun loge(e: Throwable? = null, message: () -> String) =
    logAt(6) { logger, tag -> logger.logE(tag, message(), e) }
