/*
 * Wraps a JTS Geometry as a GeoData item and runs an optional setup callback on the new instance
 * during construction.
 */
package com.dradenia.locus.maps.items.utils

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.geoData.GeoData
import org.locationtech.jts.geom.Geometry

/**
 * This helper class holds geometry model of object on map.
 */
class GeometryItem(
    @JvmField val geometryModel: Geometry,
    callback: (GeometryItem.() -> Any?)?
) : GeoData() {
    
    init {
        // The callback runs with the new item as its receiver after geometryModel has been
        // assigned, and its return value is discarded.
        callback?.invoke(this)
    }
    
    override fun writeObject(writer: DataWriterBigEndian) {
        TODO("Not yet implemented")
    }
    
    override fun getVersion(): Int = TODO("Not yet implemented")
    
    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        TODO("Not yet implemented")
    }
}
