package app.data

import app.file.StorageFile
import app.files.FileUtils
import app.geocaching.mapitems.BackgroundTask
import app.geocaching.mapitems.ClearCacheTask
import app.geocaching.mapitems.TrackCallback
import app.geocaching.mapitems.WatchFileTask
import app.importer.FileImporter
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.mapimport.FileImportSource
import app.mapitems.MapItemCache
import app.overlay.MapItem
import java.io.File

/**
 * Data files (KML, GPX, OpenAir and other files of the map items) shown on the map. A shown file
 * is one map item in [MapItemCache], stored under the file's absolute path, and its file is
 * watched, so changes on the disk reload it (see FileCacheWatcher). The paths of the shown files
 * are kept in the settings, so the start shows them again (InitTask).
 */
object DataFiles {

    private const val KEY_SHOWN_FILES = "KEY_A_MAP_ITEM_CHOOSER_LOADED"

    /** Files shown on the map when the program last ran, as far as they still exist. */
    @JvmStatic
    fun getShownFiles(): List<File> {
        return PaidStorage.prim.getStringList(KEY_SHOWN_FILES)
            .map { File(it) }
            .filter { it.isFile }
    }

    private fun setShown(file: File, shown: Boolean) {
        val paths = PaidStorage.prim.getStringList(KEY_SHOWN_FILES)
        val path = file.absolutePath
        val changed = if (shown) !paths.contains(path) && paths.add(path) else paths.remove(path)
        if (changed) {
            PaidStorage.prim.putStringList(KEY_SHOWN_FILES, paths)
        }
    }

    /** True when the file is shown on the map. */
    @JvmStatic
    fun isLoaded(file: StorageFile): Boolean {
        val path = file.getPath2() ?: return false
        return getContent(File(path)) != null
    }

    /** The map item shown for the file, null when the file is not shown on the map. */
    @JvmStatic
    fun getContent(file: File): MapItem? {
        return MapItemCache.getItem(file.absolutePath, false)
    }

    /**
     * Reads the file and shows its content on the map, replacing the content shown before for it.
     * Once the content is on the map, [task] runs on the main thread. With [sync] the file is read
     * on the caller's thread, else the import is posted.
     */
    @JvmStatic
    fun load(task: BackgroundTask, file: File, sync: Boolean) {
        // the watcher of the previous content is replaced by the one of the new content
        getContent(file)?.let { stopWatching(it) }
        val source = FileImportSource().apply {
            selectFiles(arrayOf(file.absolutePath))
            hidden = true
        }
        val recorder = WatchFileTask(task, file)
        // the item is stored under the file's path, so isLoaded/getContent find it
        recorder.currentName = file.absolutePath
        setShown(file, true)
        FileImporter.dispatchContent(source, recorder, null, sync)
    }

    /**
     * Reads the file and hands its content to [callback] instead of showing it on the map. With
     * [checkFile] the file is first checked against the program's directories. With [sync] the
     * file is read on the caller's thread, else the import is posted.
     */
    @JvmStatic
    fun read(callback: TrackCallback, file: File, checkFile: Boolean, sync: Boolean) {
        val source = FileImportSource().apply {
            selectFiles(arrayOf(file.absolutePath))
            hidden = true
        }
        val recorder = ClearCacheTask(callback, checkFile, file)
        recorder.currentName = file.absolutePath
        FileImporter.dispatchContent(source, recorder, null, sync)
    }

    /** Removes the file's content from the map and stops watching the file. */
    @JvmStatic
    fun hide(file: File) {
        setShown(file, false)
        val item = getContent(file) ?: return
        stopWatching(item)
        MapItemCache.removeItem(file.absolutePath)
        if (LocusUtils.isMapStateInitialized()) {
            LocusUtils.getMapContent().repaintView()
        }
    }

    private fun stopWatching(item: MapItem) {
        val watchedFile = item.cacheFile
        val watcher = item.cacheWriter
        if (watchedFile != null && watcher != null) {
            FileUtils.removeWatcher(watchedFile, watcher)
        }
        item.cacheFile = null
        item.cacheWriter = null
    }
}
