package app.map.codec

import app.files2.FileUtils
import java.io.File

/**
 * File helpers as OfflineSqliteMap calls them: [dirPrefix] makes the readable group name of a
 * map (continent code, region or folder name), the way FileMap.setNamesFromDirectory names its
 * groups with FileUtils.generateName2.
 */
object OfflineMapNames {

    /** Readable group name: path and extension removed, '_' to space, longer words capitalized. */
    @JvmStatic
    fun dirPrefix(name: String): String = FileUtils.generateName2(name)

    @JvmStatic
    fun isValidFile(file: File?): Boolean = FileUtils.isValidFile(file)
}
