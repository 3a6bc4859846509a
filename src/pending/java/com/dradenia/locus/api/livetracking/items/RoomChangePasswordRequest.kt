package com.dradenia.locus.api.livetracking.items

import storage.StyleCopy
import app.util5.ObjectReader
import app.util5.ObjectWriter

class RoomChangePasswordRequest(
        var roomId: Long = -1L,
        var newPassword: String? = null
) : StyleCopy() {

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
