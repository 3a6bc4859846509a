/*
 * Serializes a request for a track profile as a one-byte RequestType code followed by the track
 * id, in a version 0 Storable.
 */
package com.dradenia.locus.basic.addon.common

import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter
import locus.api.objects.Storable as TileStorage
import wear.RequestType

class WearableTrackProfileRequest : TileStorage() {

    var trackId = 0L
    var requestType = RequestType.UNKNOWN_REQUEST

    override fun getVersion(): Int {
        return 0
    }

    @Throws(Exception::class)
    override fun readObject(objectVersion: Int, r: ObjectReader) {
        // A code with no matching RequestType falls back to UNKNOWN_REQUEST instead of failing.
        // The track id is read after it in every case, so the stream stays in step.
        val type = r.readByte()

        // find appropriate type
        var out: RequestType? = null
        for (rt in RequestType.values()) {
            if (rt.code == type) {
                out = rt
                break
            }
        }
        if (out == null) {
            out = RequestType.UNKNOWN_REQUEST
        }

        requestType = out
        trackId = r.readLong()
    }

    @Throws(Exception::class)
    override fun writeObject(w: ObjectWriter) {
        // The code is widened to Int for writeByte, and readObject reads back the same single byte
        // and matches it against each RequestType.code.
        w.writeByte(requestType.code.toInt())
        w.writeLong(trackId)
    }
}
