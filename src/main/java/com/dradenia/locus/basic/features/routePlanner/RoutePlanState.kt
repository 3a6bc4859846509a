/*
 * Stores a route plan's timestamp, map content state and a raw byte payload. They are serialized
 * in a fixed order: the long timestamp, then the map content, then the byte count followed by the
 * bytes.
 */
package com.dradenia.locus.basic.features.routePlanner

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import com.dradenia.locus.maps.MapContentState
import locus.api.objects.Storable

class RoutePlanState : Storable() {

    var timestamp = -1L
    var mapContent = MapContentState()
    var data = byteArrayOf()

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        timestamp = dr.readLong()
        mapContent = MapContentState()
        mapContent.read(dr)
        // The length prefix written by writeObject tells how many bytes to read back, so an empty
        // payload round-trips as a count of zero.
        val n = dr.readInt()
        data = dr.readBytes(n)
    }

    override fun writeObject(dw: DataWriterBigEndian) {
        dw.writeLong(timestamp)
        mapContent.write(dw)
        dw.writeInt(data.size)
        dw.writeBytes(data)
    }

}
