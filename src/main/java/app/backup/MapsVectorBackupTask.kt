/*
 * Backs up and restores the vector map directory as a migration-only entry; isAvailable always
 * returns false. The backup writes entries under the "mapsVector_maps" prefix, and matchesContent
 * and restore recognize archives and entries by that same prefix, so the three must keep it
 * identical.
 */
package app.backup

import app.backup5.AnalysisFileContent
import app.backup5.BackupCategory
import app.backup5.BackupHandler
import app.backup5.BackupType
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dispatch14.ActionDispatcher
import app.drive.ActionRunner
import app.file.FileUtils
import app.layout.compose.ProgressCallback
import com.dradenia.locus.settings.Prefs
import weltatra.android.locus.R
import java.io.File
import java.io.InputStream
import java.util.zip.ZipOutputStream

internal class MapsVectorBackupTask : BackupHandler() {

    override fun getTypes() = arrayOf(BackupType.MIGRATE)

    /**
     * Success is whatever backupDirectory2 reports for zipping directory2 under the prefix, with
     * "_themes" passed in its list argument.
     */
    override fun backup(radix: ZipOutputStream, content: File, trackManager: ProgressCallback): Boolean {
        return backupDirectory2(
            radix,
            Prefs.getDirectoryY().directory2,
            listOf("_themes"),
            "mapsVector_maps",
            trackManager
        )

    }

    /**
     * An archive matches as soon as any one file name carries the prefix.
     */
    override fun matchesContent(content: AnalysisFileContent): Boolean =
        content.fileNames.find { it.startsWith("mapsVector_maps") } != null

    override fun getCategory(): BackupCategory
        = BackupCategory.MAPS
    override fun getTitle(): String
        =Prefs.getDirectoryY().directoryPath.let {
            File( AppContextHolder.app.getSecondaryDirectory(),it).absolutePath
        }

    override fun getRequiredSpace(): Long = 15

    override fun isAvailable(): Boolean = false

    /**
     * Size is the sum of FileUtils.calculateSize over the directory entries that
     * ActionDispatcher(2) accepts.
     */
    override suspend fun  computeData(Location: File): Long? {
        return  Prefs.getDirectoryY().directory2.listFiles { ActionDispatcher(2).invoke(it) as Boolean }
                .sumOf { FileUtils.calculateSize(it) }

    }


    override fun getDescription(): String
        = ResourceUtils.getStringRes(R.string.vector_maps)

    /**
     * Returns true for every entry with the prefix, whatever restoreFile2 reports, so only
     * non-matching entries are left to other handlers.
     */
    override fun restore(file: File, stream: InputStream, item: String, progressTracker: ActionRunner): Boolean {
        return item.startsWith("mapsVector_maps").also {
            if (it) {
                restoreFile2(file, stream, item, progressTracker)
            }
        }
    }
}
