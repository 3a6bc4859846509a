package app.poi

import app.map.codec.MapSourceType
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import sourcetype.MapSourceTypes

/**
 * Source type of [info] (the map's stored "loSource" name), as PoiMapUpdater compares it with the
 * base map's type; null when the name is blank or unknown.
 */
internal fun MapSourceTypes.typeOf(info: MapSourceInfo): MapSourceType? = getType(info)
