package sourcetype

import app.map.codec.MapSourceType
import com.dradenia.locus.maps.sources.manager.MapSourceInfo

/**
 * Reads the type of offline map a map source holds, from the "loSource" property that
 * MapSourceInfo stores for offline maps (the MapSourceType's name).
 */
object MapSourceTypes {

    /**
     * Returns the MapSourceType named by [info]'s "loSource" property, or null when the property is
     * blank (not an offline map) or names no type.
     */
    @JvmStatic
    fun getType(info: MapSourceInfo): MapSourceType? {
        val name = info.getProperty("loSource")
        if (name.isBlank()) {
            return null
        }
        return MapSourceType.entries.firstOrNull { it.name == name }
    }
}
