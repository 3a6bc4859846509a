package com.dradenia.locus.api.livetracking.messaging.jsonDto.content.binary

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter

class LtChatBinaryImageExtra(
        var imageData: ByteArray = byteArrayOf(),
        var caption: String = "",
) : Storable() {

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
        val imageSize = reader.readInt()
        require(imageSize in 0..(reader.available())) {
            "Invalid image data size: $imageSize"
        }
        imageData = reader.readBytes(imageSize)
        caption = reader.readString()
    }

    override fun writeObject(writer: ObjectWriter) {
        writer.writeInt(imageData.size)
        writer.writeBytes(imageData)
        writer.writeString(caption)
    }
}
