/*
 * Serializes a room token and an optional password as two strings, which readObject takes back in
 * the same order writeObject emits them.
 */
package com.dradenia.locus.api.livetracking.items

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class RoomAccessToken(
        var roomToken: String = "",
        var password: String? = null
) : Storable() {

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        roomToken = reader.readString()
        // An empty string read here becomes null, so an empty password and no password come back
        // the same.
        password = reader.readString().let { if (it.isEmpty()) null else it }
    }

    override fun writeObject(writer: DataWriterBigEndian) {
        writer.writeString(roomToken)
        writer.writeString(password)
    }
}
