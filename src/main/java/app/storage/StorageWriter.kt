package app.storage

import app.binary.ByteArrayWriter
import app.locus.background.PaidStorage

/**
 * Writes all values of a settings storage into a byte stream (a settings snapshot, e.g. the
 * settings a navigation preset replaces, kept in the "navPreset.lb" cache file). The format is
 * read back by app.prefsio.PrefsReader.readInto:
 * count (int), then per value: key (string), type (byte), value by type:
 * 0 boolean (byte 0/1), 1 int, 2 long, 3 float (int bits), 4 string, 5 string set (count + strings).
 * Values of other types are left out.
 */
object StorageWriter {

    const val TYPE_BOOLEAN = 0
    const val TYPE_INT = 1
    const val TYPE_LONG = 2
    const val TYPE_FLOAT = 3
    const val TYPE_STRING = 4
    const val TYPE_STRING_SET = 5

    @JvmStatic
    fun write(storage: PaidStorage, writer: ByteArrayWriter) {
        val entries = storage.mPrefs.all.entries.filter { (_, value) ->
            value is Boolean || value is Int || value is Long || value is Float ||
                    value is String || value is Set<*>
        }
        writer.writeInt(entries.size)
        for ((key, value) in entries) {
            writer.writeString(key)
            when (value) {
                is Boolean -> {
                    writer.write(TYPE_BOOLEAN)
                    writer.write(if (value) 1 else 0)
                }
                is Int -> {
                    writer.write(TYPE_INT)
                    writer.writeInt(value)
                }
                is Long -> {
                    writer.write(TYPE_LONG)
                    writer.writeLong(value)
                }
                is Float -> {
                    writer.write(TYPE_FLOAT)
                    writer.writeInt(java.lang.Float.floatToIntBits(value))
                }
                is String -> {
                    writer.write(TYPE_STRING)
                    writer.writeString(value)
                }
                is Set<*> -> {
                    writer.write(TYPE_STRING_SET)
                    val items = value.filterIsInstance<String>()
                    writer.writeInt(items.size)
                    items.forEach { writer.writeString(it) }
                }
            }
        }
    }
}
