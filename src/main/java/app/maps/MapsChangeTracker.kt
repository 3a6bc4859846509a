package app.maps

import app.jobs.MapManager
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logW
import java.io.File

/**
 * Keeps the stored list of personal maps (MapManager's "_store_map_files.lb", the result of the
 * last scan of the map folders) from outliving a change of the user's map folders and files.
 *
 * The start (InitTask) loads the maps from that list when its entries match the map files, and
 * scans the folders again otherwise. ExternalMapsFragment calls [invalidate] when the user added
 * or removed a map folder or file, before [MapManager.reloadMaps]: the stored list is deleted, so
 * that a reload that is dropped (another scan is running) or cut short leaves no stale list for
 * the next start; a finished reload writes the list anew.
 */
object MapsChangeTracker {

    /** Name of the stored map list in [MapManager.storageDirProvider]. */
    private const val STORED_LIST = "_store_map_files.lb"

    /**
     * Marks the stored map list as stale by deleting it. The list is read into memory first, so
     * the running app keeps its known maps until the reload replaces them.
     */
    @JvmStatic
    fun invalidate() {
        MapManager.getMapSources()
        val file = File(MapManager.storageDirProvider.value, STORED_LIST)
        if (file.exists() && !file.delete()) {
            logW("invalidate(), can't delete $file", LogCategory.CORE)
        }
    }
}
