package app.storage

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

/**
 * Binary (de)serialisation of [Storable] objects in the big-endian form the stores use (stored
 * sensors, the recorded track's waypoint file): one object read from a reader, or a whole list
 * written as DataWriterBigEndian.writeListStorable writes it and read back the same way.
 */
object ObjectFactory {

    /** Reads one object of [type] from [reader] (its version header, then its fields). */
    @JvmStatic
    fun <T : Storable> read(type: Class<T>, reader: DataReaderBigEndian): T =
        Storable.read(type, reader)

    /** Same as [read]. */
    @JvmStatic
    fun <T : Storable> deserialize(type: Class<T>, reader: DataReaderBigEndian): T = read(type, reader)

    /** Same as [read]. */
    @JvmStatic
    fun <T : Storable> readObject(type: Class<T>, reader: DataReaderBigEndian): T = read(type, reader)

    /** Reads a list of [type] written by [serialize] / [toBytes]; empty for null or no data. */
    @JvmStatic
    fun <T : Storable> readList(type: Class<T>, data: ByteArray?): ArrayList<T> {
        if (data == null || data.isEmpty()) {
            return ArrayList()
        }
        return ArrayList(DataReaderBigEndian(data).readListStorable(type))
    }

    /** Same as [readList]. */
    @JvmStatic
    fun <T : Storable> deserializeList(type: Class<T>, data: ByteArray?): ArrayList<T> =
        readList(type, data)

    /** Writes [items] as one list (count, then each object), the form [readList] reads. */
    @JvmStatic
    fun serialize(items: List<Storable>): ByteArray {
        val writer = DataWriterBigEndian()
        writer.writeListStorable(items)
        return writer.toByteArray()
    }

    /** Same as [serialize]. */
    @JvmStatic
    fun serializeList(items: List<Storable>): ByteArray = serialize(items)

    /** Same as [serialize]. */
    @JvmStatic
    fun toBytes(items: List<Storable>): ByteArray = serialize(items)
}
