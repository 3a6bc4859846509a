package com.dradenia.locus.api.livetracking.messaging.jsonDto.content.binary

import storage.StyleCopy
import app.util5.ObjectReader
import app.util5.ObjectWriter

class LtChatBinaryImageExtra(
        var imageData: ByteArray = byteArrayOf(),
        var caption: String = "",
) : StyleCopy() {

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
        val imageSize = reader.readInt()
        require(imageSize in 0..(reader.data.size - reader.offset)) {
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
