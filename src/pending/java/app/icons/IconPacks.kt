package app.icons

import app.locus.util2.LocusUtils
import java.io.File

/**
 * The zipped icon packs installed in the app's data directory. FileImporter puts an imported pack
 * into the folder of its kind, and LocusUtils creates these folders at start-up.
 */
object IconPacks {

    /**
     * Folder of the packs of [type] below the root directory: 0 point icons ("icons/"), 1 map
     * cursors ("icons/cursors/"), 2 navigation cursors ("icons/navigation/"), as FileImporter
     * sorts them (icon categories 0, 1 and 2; PrefMapIconPack's MAP_CURSORS is 1 and
     * NAVIGATION_CURSORS 2).
     */
    @JvmStatic
    fun getIconsDir(type: Int): File {
        val folder = when (type) {
            0 -> "icons/"
            1 -> "icons/cursors/"
            2 -> "icons/navigation/"
            else -> throw IllegalArgumentException("Unsupported icons type: $type")
        }
        return File(LocusUtils.rootPath, folder)
    }

    /**
     * Opens every zip file (CustomFileFilter kind 0) of the folder of [type] as a
     * [ZippedIconSource], ordered by file name. An absent folder gives an empty list. The caller
     * closes the returned sources.
     */
    @JvmStatic
    fun listIconsByType(type: Int): ArrayList<ZippedIconSource> {
        val files = getIconsDir(type).listFiles(CustomFileFilter(0)) ?: return ArrayList()
        val result = ArrayList<ZippedIconSource>()
        for (file in files.filter { it.isFile }.sortedBy { it.name.lowercase() }) {
            result.add(ZippedIconSource(file))
        }
        return result
    }
}
