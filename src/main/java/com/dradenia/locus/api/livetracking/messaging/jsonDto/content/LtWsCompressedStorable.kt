/*
 * Wraps one payload storable tagged by a StorableType and deflates its bytes when they are large.
 * writeObject emits a flag byte, the type id as a short, then the raw or deflated payload.
 * readObject mirrors this: it looks the type id up in StorableType.ALL and inflates when the
 * flag's lowest bit is set.
 */
package com.dradenia.locus.api.livetracking.messaging.jsonDto.content

import chat.content.StorableType
import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import java.io.ByteArrayOutputStream
import java.util.zip.DeflaterOutputStream
import java.util.zip.InflaterOutputStream

class LtWsCompressedStorable(
        @JvmField var compression: StorableType = StorableType.EMPTY,
        @JvmField var payload: Storable = LtEmtpyStorable.emptyLazy.value
) : Storable() {

    override fun getVersion() = -0xff0000

    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        // Only bit 0 of this byte is checked below; the other bits are ignored.
        val compressionFlag = reader.readBytes(1)[0]
        val compressionType = reader.readShort()
        val compressionTypeEnum = StorableType.ALL.find {
            // An id not found in ALL falls back to EMPTY instead of failing, and then no payload
            // bytes are consumed.
            it.typeId == compressionType
        } ?: StorableType.EMPTY

        compression = compressionTypeEnum
        payload = when {
            compressionTypeEnum == StorableType.EMPTY -> {

                LtEmtpyStorable.emptyLazy.value
            }
            // lowest flag bit marks a deflated payload filling the rest of the data
            compressionFlag.toInt().and(1) == 1 -> {

                // Deflated data carries no length prefix, so it must be the last thing in the
                // reader; every remaining byte is taken.
                val payloadData = reader.readBytes(reader.available())
                val unzippedStream = ByteArrayOutputStream()
                InflaterOutputStream(unzippedStream).use { it.write(payloadData) }
                val unzipped = unzippedStream.toByteArray()
                val clientProtoReader = DataReaderBigEndian(unzipped)
                Storable.read(compression.storableClass as Class<Storable>, clientProtoReader)
            }
            else -> {

                Storable.read(compressionTypeEnum.storableClass as Class<Storable>, reader)
            }
        }
    }

    override fun writeObject(writer: DataWriterBigEndian) {
        val payloadBytes = payload.getAsBytes()
        // Payloads over 384 bytes get flag 1 and are deflated; for example, a 500-byte payload is
        // compressed, while a 384-byte one is written raw.
        if (payloadBytes.size > 384) {

            writer.writeByte(1)
            writer.writeShort(compression.typeId.toInt())
            val zippedStream = ByteArrayOutputStream()
            DeflaterOutputStream(zippedStream).use { it.write(payloadBytes) }
            val zipped = zippedStream.toByteArray()
            writer.writeBytes(zipped)
        } else {

            writer.writeByte(0)
            writer.writeShort(compression.typeId.toInt())
            // Raw bytes go out without a length, so readObject relies on the payload's own
            // Storable framing to know where it ends.
            writer.writeBytes(payloadBytes)
        }
    }
}
