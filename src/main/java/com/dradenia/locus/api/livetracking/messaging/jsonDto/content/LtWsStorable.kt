/*
 * Pairs a string key with one typed Storable, writing the key, a one-byte kind id and then the
 * content's serialized form. An id not found in ALL reads back as EMPTY; then no content is read
 * and content keeps its previous value.
 */
package com.dradenia.locus.api.livetracking.messaging.jsonDto.content

import chat.content.StorableType as StorableKind
import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class LtWsStorable(
        @JvmField var key: String = "",
        var kind: StorableKind = StorableKind.EMPTY,
        var content: Storable = LtEmtpyStorable.emptyLazy.value
) : Storable() {

    override fun getVersion() = -0x1000000

    /**
     * True when either the kind or the content is empty; such entries are written with kind byte 0
     * and no content.
     */
    fun isUnused() = kind == StorableKind.EMPTY || content is LtEmtpyStorable

    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        key = reader.readString()
        val kindId = reader.readBytes(1)[0]
        // The id is compared as a sign-extended byte, so only type ids from -128 to 127 can match.
        kind = StorableKind.ALL.find { it.typeId.toInt() == kindId.toInt() } ?: StorableKind.EMPTY
        if (kind != StorableKind.EMPTY) {
            content = Storable.read(kind.storableClass as Class<out Storable>, reader)
        }
    }

    override fun writeObject(writer: DataWriterBigEndian) {
        writer.writeString(key)
        if (!isUnused()) {
            writer.writeByte(kind.typeId.toInt())
            content.write(writer)
        } else {
            writer.writeByte(0)
        }
    }
}
