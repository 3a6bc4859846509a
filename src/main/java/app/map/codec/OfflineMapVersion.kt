package app.map.codec

import app.vector.reader.VectorMapFile
import java.io.File
import java.util.Locale

/**
 * Format of an offline vector map file as OfflineSqliteMap reads it ([fromFile]), with the
 * constants of [MapFileVersion] it compares against.
 */
object OfflineMapVersion {

    @JvmField
    val LOMAP_LEGACY = MapFileVersion.LOMAP_LEGACY

    /**
     * The format of the map [file], read from its header: an official LoMap in the Mapsforge 3
     * format is [MapFileVersion.LOMAP_LEGACY] (its tiles are no longer rendered), other files go by
     * their Mapsforge file version (3, 4, 5 or newer). A header that can't be read counts as
     * [MapFileVersion.V3], so the renderer reports the map as invalid.
     */
    @JvmStatic
    fun fromFile(file: File): MapFileVersion {
        val info = try {
            val mapFile = VectorMapFile(file, null)
            try {
                mapFile.header.info
            } finally {
                mapFile.close()
            }
        } catch (e: Exception) {
            null
        } ?: return MapFileVersion.V3
        return when {
            info.fileVersion <= 3 -> if (isOfficial(file, info.comment, info.mapDate)) {
                MapFileVersion.LOMAP_LEGACY
            } else {
                MapFileVersion.V3
            }
            info.fileVersion == 4 -> MapFileVersion.V4
            else -> MapFileVersion.V5
        }
    }

    /** The official-map test of OfflineSqliteMap's header reading (comment markers and date). */
    private fun isOfficial(file: File, comment: String?, mapDate: Long): Boolean {
        if (file.name == "world.osm.map") return true
        val text = comment?.lowercase(Locale.ROOT)?.trim() ?: return false
        return mapDate >= 1351724400000L &&
                text.contains("locus") &&
                text.contains("www.vendorsite.example") &&
                text.contains("srtm.usgs.gov") &&
                text.contains("www.viewfinderpanoramas.org")
    }
}
