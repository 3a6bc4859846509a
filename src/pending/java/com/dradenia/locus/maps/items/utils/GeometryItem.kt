package com.dradenia.locus.maps.items.utils

import app.util5.b_2
import app.util5.c_2
import locus.api.objects.geoData.GeoData
import yp0.j_2

/**
 * This helper class holds geometry model of object on map.
 */
class GeometryItem(
    val geometryModel: j_2,
    callback: (GeometryItem.() -> Unit)?
) : GeoData() {
    
    init {
        // Runs after geometryModel is set, so the callback can fill GeoData fields on the finished
        // item.
        callback?.invoke(this)
    }
    
    override fun writeObject(writer: c_2) {
        TODO("Not yet implemented")
    }
    
    override fun getVersion(): Int = TODO("Not yet implemented")
    
    override fun readObject(version: Int, reader: b_2) {
        TODO("Not yet implemented")
    }
}
