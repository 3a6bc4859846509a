package app.provider

import app.binary.ByteArrayReader
import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian

/**
 * Reads one [Storable] of [type] from [reader] at its current position, in the versioned block
 * that DataWriterBigEndian.writeListStorable writes for each item, and moves the position past
 * that block.
 */
internal fun <T : Storable> readStorable(reader: ByteArrayReader, type: Class<T>): T {
    val start = reader.position.toInt()
    val blockReader = DataReaderBigEndian(reader.data, start, reader.data.size - start)
    val item = Storable.read(type, blockReader)
    reader.position = blockReader.position.toLong()
    return item
}
