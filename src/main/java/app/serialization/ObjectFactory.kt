package app.serialization

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

/**
 * Reads and writes [Storable] objects and lists of them in the versioned big-endian block
 * format of [Storable.write] / [DataWriterBigEndian.writeListStorable].
 */
object ObjectFactory {

    /** A new object of [type] (no-argument constructor) read from one block of [dr]. */
    @JvmStatic
    fun <T : Storable> read(type: Class<T>, dr: DataReaderBigEndian): T = Storable.read(type, dr)

    /** Same as [read]. */
    @JvmStatic
    fun <T : Storable> deserialize(type: Class<T>, dr: DataReaderBigEndian): T = Storable.read(type, dr)

    /** Same as [read]. */
    @JvmStatic
    fun <T : Storable> readObject(type: Class<T>, dr: DataReaderBigEndian): T = Storable.read(type, dr)

    /** [items] as the bytes of one storable list (count, then each object's block). */
    @JvmStatic
    fun serializeList(items: List<Storable>): ByteArray {
        val dw = DataWriterBigEndian()
        dw.writeListStorable(items)
        return dw.toByteArray()
    }

    /** The list written by [serializeList]; empty for null or no data. */
    @JvmStatic
    fun <T : Storable> deserializeList(type: Class<T>, data: ByteArray?): ArrayList<T> =
        if (data == null || data.isEmpty()) ArrayList()
        else ArrayList(DataReaderBigEndian(data).readListStorable(type))
}
