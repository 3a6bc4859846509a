package app.geodata

import app.map.util.LocusUtils
import locus.api.objects.geoData.GeoData

/** Stores the item's state byte (48, the default, removes it); see LocusUtils.setGeoDataByte. */
fun GeoData.setGeoDataByte(value: Byte) {
    LocusUtils.setGeoDataByte(this, value)
}
