package com.dradenia.locus.maps.items.utils

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData

class MapItemAction(
    val action: Runnable?,
    name: String
) : GeoData() {
    
    
    override fun getVersion(): Int = 0
    
    var location: Location? = null
    init {
        // The name is stored in the inherited field b.
        this.b = name
    }
    /**
     * Nothing is written or read, so this item carries no serialized state.
     */
    override fun writeObject(writer: DataWriterBigEndian) {
        // here in this class we do not need this
    }
    
    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        // here in this class we do not need this
    }
}
