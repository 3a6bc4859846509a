/*
 * Stores image bytes with a caption, laid out as an int length, the raw bytes, then a string.
 */
package com.dradenia.locus.api.livetracking.messaging.jsonDto.content.binary

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class LtChatBinaryImageExtra(
        var imageData: ByteArray = byteArrayOf(),
        var caption: String = "",
) : Storable() {

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        val imageSize = reader.readInt()
        // The declared length must lie between 0 and the bytes left; for example, 5000 with only
        // 4000 left throws IllegalArgumentException before any image bytes are read.
        require(imageSize in 0..(reader.available())) {
            "Invalid image data size: $imageSize"
        }
        imageData = reader.readBytes(imageSize)
        caption = reader.readString()
    }

    override fun writeObject(writer: DataWriterBigEndian) {
        writer.writeInt(imageData.size)
        writer.writeBytes(imageData)
        writer.writeString(caption)
    }
}
