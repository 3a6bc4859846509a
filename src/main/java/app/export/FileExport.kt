package app.export

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.description2.DescriptionBuilder
import app.imaging.createBitmapDrawable
import app.error.ErrorInfo
import app.exitlog.ExitLogException
import app.export3.TrackExporter
import app.file.StorageType
import app.files2.FileUtils
import app.map.util.LocusUtils
import app.graphics.DefaultOptions
import app.holder.AppUtils
import app.picker.PickerUtils.createFileTypeIcon
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import export.ExportSettings
import java.io.File
import java.net.URI
import locus.api.objects.geoData.Track

abstract class FileExport protected constructor() : ExportFormat() {

    companion object {
        @JvmStatic
        fun exportTrack2(track: Track, writer: TrackExporter, settings: ExportSettings) {
            // Any failure is logged and swallowed, so one bad track never stops the caller's
            // export loop.
            try {
                // should we use generated description?
                val useAppDesc = settings.exportGeneratedDesc && settings.exportFormat.sortOrder.let { sortOrder ->
                    sortOrder == 0 || sortOrder == 1
                }

                // get description
                val desc = if (useAppDesc) {
                    // The generated HTML description is used only when the setting is on and the
                    // format's sortOrder is 0 or 1; otherwise the track's own description is
                    // written.
                    DescriptionBuilder.buildDefaultHtmlDescription(track, 0)
                } else {
                    LocusUtils.getGeoDescription(track)
                }
                writer.exportTrack(track.name, desc, track)
            } catch (e: Exception) {
                val category = LogCategory.DEFAULT
                // Logs only when the category admits priority 6, the error level.
                if (category.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault)
                        .logE(Logger.getTag(category, null), "exportTrack($track, $writer)", e)
                }
            }
        }
    }

    /** Kind of exporting format. */
    final override fun getKind(): Int =
        1

    /** Get format extension. */
    abstract fun getExtension(): String

    /**
     * Create exporting instance.
     *
     * @param fName file name, a first cut of file name where data should be exported.
     * @param settings the general export settings.
     */
    abstract fun createFileExport(fName: String, settings: ExportSettings): TrackExporter

    /**
     * Get icon for provided format.
     */
    final override fun getIcon(cHolder: DefaultOptions): Drawable? {
        // The icon helper expects the extension with a leading dot, e.g. "gpx" becomes ".gpx".
        return createFileTypeIcon(
            fileName = ".${getExtension()}",
            defs = cHolder
        ).createBitmapDrawable(null)
    }

    /**
     * Get file export object which will handle export.
     *
     * @param tName expected basic name of exported file.
     * @param settings general exporting settings.
     * @return TrackExporter instance.
     */
    fun getFileExport2(tName: String, settings: ExportSettings, existFiles: List<String>): TrackExporter {
        // first check overwrite file status
        val overwrite = Prefs.miscExportOverwrite.value as Boolean

        // check if we can save file with overwrite or not
        var fName = buildFileName(settings, tName, overwrite)

        // do we use overwrite and full path to new assumed file exists ?
        if (overwrite) {
            // existFiles holds paths while fName is a bare name, so only the name part of each
            // path is compared.
            val existFile = existFiles.firstOrNull { File(it).name == fName }
            // A name clash under overwrite is rebuilt with overwrite off, so the unique-path
            // helper picks a fresh name instead of reusing this one.
            if (existFile != null) {
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 3) {
                    (Logger.logger ?: LoggerDefault).logD(
                        Logger.getTag(category, null),
                        "getFileExport($tName, $settings, ${existFiles.joinToString()}), generated '$fName' already exists, creating new with disabled overwrite",
                        null
                    )
                }

                // create new with overwrite set to false
                fName = buildFileName(settings, tName, false)
            }
        }

        // create new instance
        val fileExport = createFileExport(fName, settings)

        // An exporter that failed to open is reported by throwing ExitLogException with code
        // 12590, not by returning null.
        if (!fileExport.isOpen()) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.getTag(category, null),
                    "isFileExportReady(), problem with FileExport init!",
                    null
                )
            }
            val message = "Problem with creating '$fName'"
            val errorInfo = ErrorInfo(12590, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
            errorInfo.title = ""
            errorInfo.message = message
            errorInfo.extra = null
            throw ExitLogException(errorInfo)
        }

        return fileExport
    }

    fun buildFileName(settings: ExportSettings, tName: String, overwrite: Boolean): String {
        val exportPath = settings.exportDestination.id

        // get detail from provided URI
        val documentFile: DocumentFile = if (exportPath.startsWith("file://")) {
            // Parsing through java.net.URI strips the "file" scheme and decodes escapes such as
            // %20 before building the File.
            val fFile = File(URI(exportPath).path)
            DocumentFile.fromFile(fFile)
        } else {
            val uri = Uri.parse(exportPath)
            // When no DocumentFile can be made from the URI, the raw string is treated as a plain
            // file path.
            AppUtils.createDocument(uri) ?: DocumentFile.fromFile(File(exportPath))
        }

        // storage type is given by scheme of the document URI
        val storageType = if (documentFile.uri.scheme == "file") StorageType.FILE else StorageType.DOCUMENT

        // generate target full path, return relevant path according to storage type
        val fullPath = when (storageType) {
            StorageType.FILE -> File(URI(documentFile.uri.toString())).absolutePath
            // This path may be null. In that case no uniqueness check runs and the bare name is
            // used, e.g. "ride" with "gpx" gives "ride.gpx". Only the file name is returned, never
            // the full path.
            StorageType.DOCUMENT -> AppUtils.getFilePathFromUri(documentFile.uri)
        }

        // return corrected file path to be unique
        return fullPath?.let { File(FileUtils.createUniqueFilePath(it, tName, getExtension(), overwrite = overwrite)).name }
            ?: "$tName.${getExtension()}"
    }
}
