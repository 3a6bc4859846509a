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

    /**
     * The icon that [name] names in a zipped icon pack: "file:<pack file name>:<icon entry name>",
     * the form in which the icon chooser and the icon-set preferences store a pack's icon. The pack
     * is looked up in the folders of all three kinds (point icons first); null when the name has
     * no such form or the pack or its icon is missing.
     */
    @JvmStatic
    fun loadZippedIcon(name: String): android.graphics.Bitmap? {
        val parts = name.split(':')
        if (parts.size != 3 || parts[0] != "file" || parts[1].isEmpty() || parts[2].isEmpty()) {
            return null
        }
        for (type in 0..2) {
            val file = File(getIconsDir(type), parts[1])
            if (!file.isFile) {
                continue
            }
            val source = ZippedIconSource(file)
            try {
                return source.readIcon(parts[2])
            } finally {
                source.close()
            }
        }
        return null
    }
}
