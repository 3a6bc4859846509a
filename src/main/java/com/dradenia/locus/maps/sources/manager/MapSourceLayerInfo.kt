/*
 * Holds one zoom layer of a map source: its scale factor, its layer name and its position in the
 * source's zoom list before sorting. It stores these as version 1 data.
 */
package com.dradenia.locus.maps.sources.manager

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable

/**
 * Simple class to hold information about one single zoom layer.
 */
class MapSourceLayerInfo : Storable() {

    var scaleFactor: Double = 0.0
    var layerName: String = ""
    var index: Int = 0

    override fun getVersion(): Int {
        return 1
    }

    /**
     * Fields are read in the order writeObject writes them: double, string, int.
     */
    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        scaleFactor = reader.readDouble()
        layerName = reader.readString()
        index = reader.readInt()
    }

    override fun writeObject(writer: DataWriterBigEndian) {
        writer.writeDouble(scaleFactor)
        writer.writeString(layerName)
        writer.writeInt(index)
    }
}
