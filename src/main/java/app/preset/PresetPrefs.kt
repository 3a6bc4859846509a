package app.preset

import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.locus.background.PaidStorage

/**
 * The preference values of a preset file: every value of the storage the preset's preferences
 * were written to, as key, type tag and value, in the order [writePrefs] writes and [readPrefs]
 * reads them.
 */
object PresetPrefs {

    private const val TYPE_BOOLEAN = 0
    private const val TYPE_INT = 1
    private const val TYPE_LONG = 2
    private const val TYPE_FLOAT = 3
    private const val TYPE_STRING = 4
    private const val TYPE_STRING_SET = 5

    /**
     * Writes all values of [storage]. Values of another kind than SharedPreferences holds are not
     * written.
     */
    @JvmStatic
    fun writePrefs(storage: PaidStorage, writer: ByteArrayWriter) {
        val values = storage.mPrefs.all.filterValues {
            it is Boolean || it is Int || it is Long || it is Float || it is String || it is Set<*>
        }
        writer.writeInt(values.size)
        for ((key, value) in values) {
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
                    writer.writeInt(value.toBits())
                }
                is String -> {
                    writer.write(TYPE_STRING)
                    writer.writeString(value)
                }
                is Set<*> -> {
                    writer.write(TYPE_STRING_SET)
                    writer.writeInt(value.size)
                    for (item in value) {
                        writer.writeString(item.toString())
                    }
                }
            }
        }
    }

    /**
     * Reads the values written by [writePrefs] into [storage], next to the values it already
     * holds.
     */
    @JvmStatic
    fun readPrefs(storage: PaidStorage, reader: ByteArrayReader) {
        val count = reader.readInt()
        val editor = storage.mPrefs.edit()
        repeat(count) {
            val key = reader.readString()
            when (val type = reader.readByte().toInt()) {
                TYPE_BOOLEAN -> editor.putBoolean(key, reader.readBoolean())
                TYPE_INT -> editor.putInt(key, reader.readInt())
                TYPE_LONG -> editor.putLong(key, reader.readLong())
                TYPE_FLOAT -> editor.putFloat(key, Float.fromBits(reader.readInt()))
                TYPE_STRING -> editor.putString(key, reader.readString())
                TYPE_STRING_SET -> {
                    val size = reader.readInt()
                    val items = HashSet<String>()
                    repeat(size) { items.add(reader.readString()) }
                    editor.putStringSet(key, items)
                }
                else -> throw java.io.IOException("Unknown preference type $type for '$key'")
            }
        }
        editor.commit()
    }
}
