/*
 * Serializes a track profile entry: a track id, then an optional name behind a boolean flag, then
 * an optional byte payload behind an int length prefix.
 */
package com.dradenia.locus.basic.addon.common

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable

class WearableTrackProfileInfo : Storable() {

    var trackId = 0L
    var hasName = false
    var name: String? = null

    var dataSize = 0
    var data: ByteArray? = null

    override fun getVersion(): Int {
        return 0
    }

    @Throws(Exception::class)
    override fun readObject(objectVersion: Int, r: DataReaderBigEndian) {
        trackId = r.readLong()
        hasName = r.readBoolean()
        if (hasName) {
            name = r.readString()
        }
        // A size of zero or less means no bytes follow and data keeps its previous value;
        // writeObject writes data only when dataSize is positive, so dataSize has to equal data's
        // length.
        dataSize = r.readInt()
        if (dataSize > 0) {
            data = r.readBytes(dataSize)
        }
    }

    @Throws(Exception::class)
    override fun writeObject(w: DataWriterBigEndian) {
        w.writeLong(trackId)
        // The flag goes out as a byte of 1 or 0, which readBoolean on the read side consumes.
        w.writeByte(if (hasName) 1 else 0)
        if (hasName) {
            w.writeString(name)
        }
        w.writeInt(dataSize)
        if (dataSize > 0) {
            w.writeBytes(data)
        }
    }
}
