package app.action5

import app.archive.ArchiveExtractor
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.camera8.splitTrimmed
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.directory.DirectoryUtils
import app.dispatch2.MapLoadMode
import app.dispatch2.MapUtils
import app.error.ErrorInfo
import app.file.FileUtils
import app.file.StorageFile
import app.files2.FileTypes
import app.importer.DataImportAnalyzer
import app.importer.RouterAction
import app.imports.ImportFilesAction
import app.input.TrackingCallbacks
import app.io.closeQuietly as closeQuietly2
import app.locus.util2.DateFormats
import app.locus.util2.LocusUtils
import app.map2.ViewDelegate
import app.runtime.AppBase
import app.streams.StreamUtils
import app.tasks4.MapManagerViewModel
import app.text.hasText
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui4.ViewUtils
import app.unpack.UnpackListener
import app.util11.MultiRoleHelper
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R
import org.xmlpull.v1.XmlSerializer

/**
 * Item describing prepared download action.
 */
class DownloadItem : AbstractAction() {

    /**
     * An empty name makes getName fall back to the file name part of dest, so the XML and the
     * interruption message still carry a label.
     */
    internal var name = ""
    var description = ""
    private var source = ""

    // target size, if specified
    var size = 0L

    // target date, if specified
    var date = 0L

    // timeout for the download, if specified
    var timeout: Long = -1

    /**
     * openSource splits this into a directory part and a file name; a blank value fails isCorrect.
     */
    var dest = ""

    // internal list of after tags
    val after = ArrayList<String>()

    /**
     * Returns BackupSuccess(Unit) also when an existing file is kept, so a skipped download and a
     * fresh one give the same result to the caller.
     */
    @Throws(FileNotFoundException::class)
    override fun openSource(task: MapManagerViewModel): BackupResult {
        // Starts as the task itself and is replaced by a TrackingCallbacks wrapper when the
        // extract tag is present; every download progress report goes through whichever listener
        // is set here.
        var statusListener: StatusListener = task

        // prepare folder for storage
        val destRoot = app.files2.FileUtils.dirPrefix(dest)
        val destName = app.files2.FileUtils.getFileName(dest)
        // A null directory prefix or an unresolvable directory leaves destFolder null, which ends
        // in the "Unable to create a new file" error below.
        val destFolder = destRoot?.let { DirectoryUtils.getDirectoryFromString(it, true) }

        // prepare file
        val destFile =
            if (destFolder == null) {
                val category = LogCategory.DEFAULT
                if (category.config.minLevel <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.createTag(category, null),
                        "createFile($dest), unable to get valid path for:$destRoot",
                        null
                    )
                }
                null
            } else {
                DirectoryUtils.getChildFile(destFolder, destName)
            }
        // Reached both when the folder could not be resolved and when getChildFile gave no file;
        // both cases return the same error.
        if (destFile == null) {
            val category = LogCategory.DEFAULT
            if (category.config.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.createTag(category, null),
                    "executeSync($task), unable to create a new file",
                    null
                )
            }
            return BackupError(ErrorInfo(12569, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                title = ""
                message = "Unable to create a new file"
                exception = null
            })
        }

        // equipment status listener by extract function (if extract item is available)
        var viewDelegate: ViewDelegate? = null
        // Extraction needs a second progress channel: viewDelegate is used later for the unpack
        // phase, while the wrapped listener serves the download phase.
        if (after.contains("extract")) {
            statusListener = TrackingCallbacks(task, 27)
            viewDelegate = ViewDelegate(task, 23)
        }

        // notify about progress
        statusListener.onStatus(0, ResourceUtils.getStringRes(R.string.downloading))

        val fileExists = destFile.exists(true)
        // A missing file is always downloaded; for an existing file the checks below decide.
        var doDownload = !fileExists
        // check for additional info about file
        if (fileExists) {
            // no size and date to compare, download again
            doDownload = size == 0L && date == 0L
            // perform size test, if downloading binary
            if (size > 0 && destFile.document.length() != size) {
                doDownload = true
            }
            // perform date test, if downloading binary
            if (date > 0 && destFile.document.lastModified() != date) {
                // Any specified attribute that differs forces a fresh download. For example, size
                // = 1000 and date = 0 with a 1000-byte local file leave doDownload false, so the
                // file is kept, while size = 0 and date = 0 always download again.
                doDownload = true
            }
        }

        /**
         * Perform our primary operation, file download.
         *
         * @return result of the download
         */
        fun doDownload(): BackupResult {
            // check if file is already downloaded
            if (!doDownload) {
                // Reports 100 percent so the listener reaches completion even though nothing was
                // copied.
                statusListener.onStatus(100, "")
                val category = LogCategory.DEFAULT
                if (category.config.minLevel <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.createTag(category, null),
                        "file: $destFile already exists!",
                        null
                    )
                }
                return BackupSuccess(Unit)
            }

            // prepare basic helper tools
            val errorHolder = Ref.ObjectRef<String>()
            // Declared outside the try so the finally block can close whichever stream was opened,
            // including after an early return that leaves one of them null.
            var inStream: InputStream? = null
            var outStream: OutputStream? = null
            return try {
                // initiate file data
                val contentLength: Long = if (source.startsWith("file://")) {
                    // get testing path
                    val testPath = source.substring("file://".length)
                    // The path after the prefix is tried as given first, and only then relative to
                    // the app's secondary directory.
                    var testFile = File(testPath)

                    // if there is no file, try to find it anywhere in working one
                    if (!FileUtils.exists(testFile)) {
                        val folder = (AppContextHolder.app as AppBase).secondaryDirectory
                        testFile = File(folder, testPath)
                    }

                    // check if test file exists
                    if (!FileUtils.exists(testFile)) {
                        return BackupError(ErrorInfo(12569, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                            title = ""
                            message = ResourceUtils.getStringFormat(
                                arrayOf(testPath),
                                R.string.unable_to_manipulate_with_file_X
                            )
                            exception = null
                        })
                    }

                    // create local stream for operation
                    inStream = BufferedInputStream(FileInputStream(testFile))
                    // The local file length becomes the total that progress percentages are
                    // computed against.
                    testFile.length()
                } else {
                    // prepare URL to download data
                    val requestBuilder = HttpUtils.newRequestBuilder(source).apply {
                        addHeader("http.keepAlive", "true")
                        // A timeout of zero or less, including the default -1, becomes 300; any
                        // positive value is used as set.
                        HttpUtils.setReadTimeoutTag(this, when {
                            (timeout <= 0) -> 300L
                            else -> timeout
                        })
                    }

                    // connect to server
                    val rawResponse = HttpUtils.executeRequestDefaults(requestBuilder.build())
                    // A failed response is closed here before returning, because no stream is
                    // taken from it and the finally block closes only inStream and outStream.
                    if (!rawResponse.isSuccessful) {
                        val errorInfo = ResponseUtils.buildErrorResult(null, rawResponse)
                        rawResponse.close()
                        return BackupError(errorInfo)
                    }

                    // get local stream for operation
                    inStream = ResponseUtils.bodyAsStream(rawResponse)
                    // OkHttp reports -1 when the server sends no length, and that value is passed
                    // on to DownloadProgress as the total.
                    rawResponse.body!!.contentLength()
                }

                // open stream to target file
                val tempPath = destFile.name
                // The file carries a .tmp suffix while it is written; after an interrupted copy
                // nothing renames it back.
                destFile.renameTo2(destFile.name + ".tmp")
                outStream = StorageFile.openOutput(destFile, AppContextHolder.app, false)

                // do stream copy action
                // Handle progress
                StreamUtils.copy(inStream!!, outStream!!, DownloadProgress(
                    statusListener,
                    contentLength,
                    errorHolder,
                    this,
                    destFile,
                    tempPath
                ))

                // in case of error, finish operation with proper status
                when (val fErr = errorHolder.element) {
                    // errorHolder is filled only by DownloadProgress when the copy reports an
                    // interruption, so null means the copy finished.
                    null -> BackupSuccess(Unit)
                    else -> BackupError(ErrorInfo(12569, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = ""
                        message = fErr
                        exception = null
                    })
                }
            } finally {
                // always close streams
                if (inStream != null) {
                    inStream.closeQuietly2()
                }
                if (outStream != null) {
                    outStream.closeQuietly2()
                }
            }
        }

        // perform download
        val resultDownload = doDownload()
        // expect valid state for next process
        if (resultDownload is BackupError) {
            // Returns before any after-tag handling, so a failed download never extracts, deletes,
            // imports or displays anything.
            return resultDownload
        }

        // perform extraction
        val processed = ArrayList<StorageFile>()
        if (after.contains("extract")) {
            // update UI
            if (viewDelegate != null) {
                viewDelegate.onProgress(0, ResourceUtils.getStringRes(R.string.working))
            }

            // unpack data
            val listener = UnpackListener(viewDelegate, processed)
            // Unpacks into the archive's own parent folder. The listener receives processed, and
            // an empty list afterwards is treated as a failed extraction.
            ArchiveExtractor.unpack(destFile, destFile.getParent()!!, listener)
            if (processed.isEmpty()) {
                return BackupError(ErrorInfo(12569, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    title = ""
                    message = "Problem during extraction"
                    exception = null
                })
            }
        } else {
            // Without extraction, the downloaded file itself is the only result to process.
            processed.add(destFile)
            // source file may not be deleted without extraction
            if (after.contains("deleteSource")) {
                // deleteSource without extract is refused, because the downloaded file is the data
                // the later steps use.
                return BackupError(ErrorInfo(12569, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    title = ""
                    message = "Attempt to delete downloaded file before use"
                    exception = null
                })
            }
        }

        // perform others actions if any
        if (processed.isEmpty()) {
            return BackupError(ErrorInfo(12569, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                title = ""
                message = "No files to handle, problem in XML file?"
                exception = null
            })
        }

        // convert processed array to string
        val datFiles = ArrayList<String>()
        var mapFilePrimary: String? = null
        var doMapRefresh = false
        var doGpsLikeRefresh = false
        var gpsFilePrimary: StorageFile? = null
        // Each file is classed as map data or GPS-like data. The first of each kind is kept as the
        // primary target for displayData, and every path goes into datFiles for importData.
        processed.forEach { file ->
            val f = file.getPath2()
            if (f != null) {
                // adding to content
                datFiles.add(f)

                // analyze type
                if (MapUtils.isMapFolderPath(f)) {
                    // mark refresh
                    if (mapFilePrimary == null) {
                        mapFilePrimary = f
                    }
                    doMapRefresh = true
                } else if (FileTypes.gpsExtensions.any { ext -> f.endsWith(".$ext", true) }

                    // load file with this application, if file size is lower than 5 MB
                    || (file.document.length() < 1024 * 1024 * 5L) &&

                    // check if this file contains some points or tracks
                    DataImportAnalyzer(arrayOf(f)).stats.let { it.waypoints > 0 || it.tracks > 0 }) {

                    // The condition above reads as: known GPS extension, or (smaller than 5 MB =
                    // 5,242,880 bytes and the analyzer finds waypoints or tracks). A 6 MB file
                    // with an unknown extension is therefore never analysed.
                    if (gpsFilePrimary == null) {
                        gpsFilePrimary = file
                    }
                    doGpsLikeRefresh = true
                }
            }
        }

        // check delete flag
        if (after.contains("extract") || after.contains("deleteSource")) {
            // Here deletion follows only an extraction, because deleteSource without extract has
            // already returned; the archive is removed once its contents are in processed.
            FileUtils.deleteQuietly(destFile, true)
        }

        // check if we need to reload map
        if (after.contains("refreshMap") || after.contains("refreshMaps") || doMapRefresh) {
            // refresh our maps
            MapUtils.resetMapState()
        }

        // check if we need to import gps content
        if (after.contains("importData")) {
            // check if we have something to import
            if (!doGpsLikeRefresh) {
                // importData needs at least one GPS-like file; map files alone cannot be imported.
                return BackupError(ErrorInfo(12569, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    title = ""
                    message = "Downloaded file cannot be imported"
                    exception = null
                })
            }

            // import data
            ViewUtils.runOnMainThreadDelayed(0L, ImportFilesAction(1, datFiles))
            // Returning here means displayData is not handled when importData is also present.
            return BackupSuccess(Unit)
        }
        // check if we need to display content
        if (after.contains("displayData")) {
            // create data array
            if (doGpsLikeRefresh) {
                // GPS data wins over maps when both were found. The assertion holds because
                // gpsFilePrimary is set whenever doGpsLikeRefresh becomes true.
                ViewUtils.runOnMainThreadDelayed(0L, RouterAction(gpsFilePrimary!!, 1))
                return BackupSuccess(Unit)

                // check if we have map file, if so, load it
            } else if (doMapRefresh) {
                val mapState = LocusUtils.getMapContent()
                // mapFilePrimary is set whenever doMapRefresh becomes true, so the assertion
                // holds.
                MapUtils.loadMapFile(mapState, mapFilePrimary!!, MapLoadMode.SILENT_CENTER)
                return BackupSuccess(Unit)
            }
        }

        // Reached when no import or display applies, for example displayData with neither GPS-like
        // nor map files.
        return BackupSuccess(Unit)
    }

    /**
     * Check if current object contains every needed property.
     */
    override fun isCorrect(showMessage: Boolean): Boolean {
        // Only the first missing property is logged and shown, because source is checked before
        // dest.
        if (source.isEmpty()) {
            val category = LogCategory.DEFAULT
            if (category.config.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.createTag(category, null),
                    "isCorrect(), 'source' is empty",
                    null
                )
            }
            if (showMessage) {
                ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                    text = "download: 'source' is empty"
                    show(0L)
                }
            }

        } else if (dest.isBlank()) {
            val category = LogCategory.DEFAULT
            if (category.config.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.createTag(category, null),
                    "isCorrect(), 'dest' is empty",
                    null
                )
            }
            if (showMessage) {
                ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                    text = "download: 'dest' is empty"
                    show(0L)
                }
            }

        } else {
            // everything is correct
            return true
        }

        return false
    }

    /**
     * Write current action to input XmlSerializer.
     *
     * @param helper
     * helper to serialize to
     */
    @Throws(IOException::class)
    override fun writeTo(helper: MultiRoleHelper) {
        // The helper's secondary role must be an XmlSerializer; any other type throws
        // ClassCastException here.
        val serializer = helper.secondary as XmlSerializer

        // add tag
        serializer.startTag(null, "download")

        // save name to file
        if (getName().hasText()) {
            // getName may substitute the file name of dest, so a name element is written even when
            // name was never set.
            MultiRoleHelper.writeTextElement(helper, "name", getName())
        }

        // save description to file
        if (description.hasText()) {
            MultiRoleHelper.writeTextElement(helper, "desc", description)
        }

        serializer.startTag(null, "source")
        // Only positive values are written; the 0 and -1 defaults mean "not specified" and are
        // left out.
        if (size > 0) {
            serializer.attribute(null, "size", size.toString())
        }
        if (date > 0) {
            // date holds milliseconds and is written through the shared
            // DateFormats.dateTimeFormat, so a reader must parse it with that same pattern.
            serializer.attribute(null, "date", DateFormats.dateTimeFormat.format(Date(date)))
        }
        if (timeout > 0) {
            serializer.attribute(null, "timeout", timeout.toString())
        }
        serializer.text(source)
        serializer.endTag(null, "source")

        // save destination
        MultiRoleHelper.writeTextElement(helper, "dest", dest)

        // save after
        if (after.size > 0) {
            // Tags are joined with '|', the separator addAfter splits on, so reading the element
            // back through addAfter restores the same list; for example, [extract, importData]
            // becomes "extract|importData".
            val sb = StringBuilder()
            for (i in after) {
                if (sb.isNotEmpty()) {
                    sb.append("|")
                }
                sb.append(i)
            }
            // save to XML file
            MultiRoleHelper.writeTextElement(helper, "after", sb.toString())
        }
        serializer.endTag(null, "download")
    }

    /**
     * Accepts one or more '|'-separated tags, trims them and skips duplicates, so repeated calls
     * keep each tag once; null or empty input is ignored.
     */
    fun addAfter(after: String?) {
        if (after.isNullOrEmpty()) {
            return
        }

        // split tags and store it
        after.splitTrimmed('|').forEach { tag ->
            if (!this.after.contains(tag)) {
                this.after.add(tag)
            }
        }
    }

    fun getName(): String {
        // A name without text falls back to the file name part of dest.
        return name.takeIf { it.hasText() } ?: app.files2.FileUtils.getFileName(dest)
    }

    fun setSource(source: String) {
        // Blank input is logged and ignored, leaving any earlier source in place.
        if (source.isBlank()) {
            val category = LogCategory.DEFAULT
            if (category.config.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.createTag(category, null),
                    "source($source), attempt to set invalid source",
                    null
                )
            }
            return
        }
        this.source = source.trim()
    }
}
