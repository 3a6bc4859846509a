/*
 * Holds one stored point along with the time it was added and an integer kind, and serializes them
 * through Storable's big-endian read and write calls. Both directions use the same field order:
 * timestamp, then kind, then the point.
 */
package com.dradenia.locus.features.locationPicker.entity

import locus.api.objects.geoData.Point
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable

class RecentlyUsedLocation : Storable() {

    // date when added
    var timestamp: Long
    // point stored
    var location: Point? = null
    // type of point
    var kind: Int


    init {
        timestamp = System.currentTimeMillis()
        kind = 10105
    }


    override fun getVersion(): Int = 0

    override fun readObject(version: Int, input: DataReaderBigEndian) {
        timestamp = input.readLong()
        kind = input.readInt()
        location = Point().apply {
            read(input)
        }
    }

    override fun writeObject(output: DataWriterBigEndian) {
        output.writeLong(timestamp)
        output.writeInt(kind)
        // The location must be assigned before writing, because the non-null assertion throws on
        // null.
        location!!.write(output)
    }
}
