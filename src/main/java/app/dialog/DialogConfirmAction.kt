package app.dialog

import app.dispatch20.PathUtils
import app.dispatch7.ExternalMapsFragment
import app.file.StorageFile
import app.jobs.MapManager
import app.mapmanager.MapEventHandler
import app.maps.MapsChangeTracker
import app.locus.util2.LocusUtils
import app.toast.Toaster
import app.util3.removeFromFileList
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.mapManager.MapManagerActivity
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weltatra.android.locus.R

/**
 * A dialog button's action; [kind] names the site that builds it.
 *
 * Kind 11 (FileImporter's GeoNames question, MultiCaseCallback 25): [first] is the name of the
 * GeoNames.poi entry and [second] the zip archive ([StorageFile]) that holds it. The entry is
 * copied into data/geoNames/ under the app's root, where the GeoNames search reads its sources
 * (GeoNamesViewModel), as a file named after the archive. The copy runs on the IO dispatcher; a
 * short notice tells whether it worked. The dialog closes.
 *
 * Kind 26 (ExternalMapsFragment's delete dialog): removes the row's map file or folder from the
 * external-maps lists and refreshes the fragment; when the list dialog has already closed, the maps
 * reload at once.
 */
class DialogConfirmAction(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        return when (kind) {
            11 -> {
                val entryName = first as String
                val archive = second as StorageFile
                CoroutineScope(Dispatchers.IO).launch {
                    val imported = importGeoNames(archive, entryName)
                    withContext(Dispatchers.Main) {
                        if (imported) {
                            Toaster.showShort(R.string.imported)
                        } else {
                            Toaster.showUnsuccessful()
                        }
                    }
                }
                true
            }
            26 -> {
                // ExternalMapsFragment's delete dialog (callbacks2.ActionDispatcher 14): [first] is
                // the map file or folder of the row, [second] the fragment. The record leaves the
                // manager's lists (the file itself stays on disk); the maps reload when the
                // fragment closes.
                val file = first as File
                val fragment = second as ExternalMapsFragment
                if (file.exists()) {
                    if (file.isFile) {
                        removeFromFileList(file, "KEY_S_MISC_FILES_MAPS")
                    } else {
                        removeFromFileList(file, "KEY_S_MISC_DIRS_MAPS")
                    }
                } else {
                    removeFromFileList(file, "KEY_S_MISC_FILES_MAPS")
                    removeFromFileList(file, "KEY_S_MISC_DIRS_MAPS")
                }
                if (fragment.isAdded) {
                    fragment.needsRefresh = true
                    fragment.refreshContent()
                } else {
                    // The list dialog closed on the row click (ListBuilder.closeOnClick), so its
                    // onDetach has passed: the maps reload here, as onDetach would do.
                    MapsChangeTracker.invalidate()
                    val activity = fragment.act
                    if (activity is MapManagerActivity) {
                        MapManager.reloadMaps(activity, false, MapEventHandler(activity, 1), null)
                    } else {
                        MapManager.reloadMaps(activity, false, null, null)
                    }
                    Toaster.showShort(R.string.process_successful)
                }
                true
            }
            else -> throw IllegalArgumentException("DialogConfirmAction: no kind $kind")
        }
    }

    /** Copies the entry [entryName] of [archive] into the GeoNames data directory. */
    private fun importGeoNames(archive: StorageFile, entryName: String): Boolean {
        val dir = File(PathUtils.getExternalDataDir(LocusUtils.getRootDirectory(), "data/geoNames/"))
        val target = File(dir, archive.name.substringBeforeLast('.') + ".poi")
        return try {
            val input = StorageFile.openInput(archive) ?: return false
            var copied = false
            ZipInputStream(input).use { zip ->
                var entry = zip.nextEntry
                while (entry != null && !copied) {
                    if (entry.name == entryName) {
                        dir.mkdirs()
                        target.outputStream().use { out -> zip.copyTo(out) }
                        copied = true
                    }
                    entry = zip.nextEntry
                }
            }
            copied
        } catch (e: Exception) {
            val category = LogCategory.CORE
            (Logger.instance ?: LoggerDefault).error(
                Logger.buildTag(category, null), "importGeoNames($archive, $entryName)", e
            )
            target.delete()
            false
        }
    }
}
