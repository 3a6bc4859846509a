package sourcetype

import app.map.codec.MapSourceType
import com.dradenia.locus.maps.sources.manager.MapSourceInfo

/**
 * Source type of a map, as stored with the map's info.
 */
object MapSourceTypes {

    /**
     * Type named by the map's "loSource" property (which MapSourceInfo fills with the source's
     * mapType name, and which MapManager.getStoreSources compares with DRADENIA). A blank or
     * unknown name gives null.
     */
    @JvmStatic
    fun getType(info: MapSourceInfo): MapSourceType? {
        val name = info.getProperty("loSource").takeUnless { it.isBlank() } ?: return null
        return MapSourceType.entries.firstOrNull { it.name == name }
    }
}
