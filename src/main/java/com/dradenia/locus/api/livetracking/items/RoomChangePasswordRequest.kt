package com.dradenia.locus.api.livetracking.items

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter

class RoomChangePasswordRequest(
        var roomId: Long = -1L,
        var newPassword: String? = null
) : Storable() {

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
        roomId = reader.readLong()
        newPassword = reader.readString().let { if (it.isEmpty()) null else it }
    }

    override fun writeObject(writer: ObjectWriter) {
        writer.writeLong(roomId)
        writer.writeString(newPassword)
    }
}
