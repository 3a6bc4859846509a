/*
 * Carries a room id and an optional new password, written as a long followed by a string;
 * readObject must consume the fields in that same order.
 */
package com.dradenia.locus.api.livetracking.items

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class RoomChangePasswordRequest(
        var roomId: Long = -1L,
        var newPassword: String? = null
) : Storable() {

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        roomId = reader.readLong()
        // An empty string reads back as null, so a blank new password cannot be told apart from
        // none.
        newPassword = reader.readString().let { if (it.isEmpty()) null else it }
    }

    override fun writeObject(writer: DataWriterBigEndian) {
        writer.writeLong(roomId)
        writer.writeString(newPassword)
    }
}
