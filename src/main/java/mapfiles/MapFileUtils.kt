package mapfiles

import app.locus.core.AppHelpers
import java.io.File

/**
 * Files that belong to a map file.
 */
object MapFileUtils {

    /**
     * The address and POI database that accompanies the vector map [mapFile] ("x.osm.map" →
     * "x.poi.db" or "x.osm.db", the one that exists), which the map opens with it; null when
     * there is none.
     */
    @JvmStatic
    fun getCompanionFile(mapFile: File): File? = AppHelpers.getDatabaseFile(mapFile)
}
