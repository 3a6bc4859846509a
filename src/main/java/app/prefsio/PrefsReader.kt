package app.prefsio

import app.binary.ByteArrayReader
import app.locus.background.PaidStorage
import app.storage.StorageWriter

/**
 * Reads a settings snapshot written by [StorageWriter.write] into a settings storage (the values
 * are added to what it holds; clear it first for the snapshot alone).
 */
object PrefsReader {

    @JvmStatic
    fun readInto(storage: PaidStorage, reader: ByteArrayReader) {
        val editor = storage.mPrefs.edit()
        val count = reader.readInt()
        repeat(count) {
            val key = reader.readString()
            when (val type = reader.readByte().toInt()) {
                StorageWriter.TYPE_BOOLEAN -> editor.putBoolean(key, reader.readBoolean())
                StorageWriter.TYPE_INT -> editor.putInt(key, reader.readInt())
                StorageWriter.TYPE_LONG -> editor.putLong(key, reader.readLong())
                StorageWriter.TYPE_FLOAT -> editor.putFloat(key, java.lang.Float.intBitsToFloat(reader.readInt()))
                StorageWriter.TYPE_STRING -> editor.putString(key, reader.readString())
                StorageWriter.TYPE_STRING_SET -> {
                    val size = reader.readInt()
                    val items = LinkedHashSet<String>(size)
                    repeat(size) { items.add(reader.readString()) }
                    editor.putStringSet(key, items)
                }
                else -> throw IllegalArgumentException("Unknown value type $type of '$key'")
            }
        }
        // apply() updates the in-memory values at once, so they can be read right after
        editor.apply()
    }
}
