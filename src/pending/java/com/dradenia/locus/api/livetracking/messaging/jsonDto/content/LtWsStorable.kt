package com.dradenia.locus.api.livetracking.messaging.jsonDto.content

import kinds.StorableKind
import locus.api.objects.Storable as ObjectFactory
import locus.api.objects.Storable as StyleCopy
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter

class LtWsStorable(
        var key: String = "",
        var kind: StorableKind = StorableKind.UNUSED,
        var content: StyleCopy = LtEmtpyStorable.emptyLazy.value
) : StyleCopy() {

    override fun getVersion() = -0x1000000

    fun isUnused() = kind == StorableKind.UNUSED || content is LtEmtpyStorable

    override fun readObject(version: Int, reader: ObjectReader) {
        key = reader.readString()
        val kindId = reader.readBytes(1)[0]
        kind = StorableKind.ALL.find { it.id == kindId.toInt() } ?: StorableKind.UNUSED
        if (kind != StorableKind.UNUSED) {
            content = ObjectFactory.read(kind.storableClass, reader)
        }
    }

    override fun writeObject(writer: ObjectWriter) {
        writer.writeString(key)
        if (!isUnused()) {
            writer.writeByte(kind.id)
            content.write(writer)
        } else {
            writer.writeByte(0)
        }
    }
}
