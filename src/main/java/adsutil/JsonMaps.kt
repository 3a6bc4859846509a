package adsutil

import android.util.JsonWriter
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * Writes map contents into an open JSON object of a stream writer (the fields of a
 * [JsonWritable]'s record).
 */
object JsonMaps {

    /**
     * Writes each entry of [map] as a field of the object that [writer] has open: the key's text
     * as the name, the value as JSON (null, boolean, number, text, nested map, list or array;
     * anything else as its text).
     */
    @JvmStatic
    @Throws(IOException::class)
    fun writeMap(writer: JsonWriter, map: Map<*, *>) {
        for ((key, value) in map) {
            writer.name(key.toString())
            writeValue(writer, value)
        }
    }

    @Throws(IOException::class)
    private fun writeValue(writer: JsonWriter, value: Any?) {
        when (value) {
            null, JSONObject.NULL -> writer.nullValue()
            is Boolean -> writer.value(value)
            is Double -> writer.value(value)
            is Float -> writer.value(value.toDouble())
            is Number -> writer.value(value)
            is CharSequence -> writer.value(value.toString())
            is Map<*, *> -> {
                writer.beginObject()
                writeMap(writer, value)
                writer.endObject()
            }
            is JSONObject -> {
                writer.beginObject()
                for (name in value.keys()) {
                    writer.name(name)
                    writeValue(writer, value.opt(name))
                }
                writer.endObject()
            }
            is JSONArray -> {
                writer.beginArray()
                for (i in 0 until value.length()) {
                    writeValue(writer, value.opt(i))
                }
                writer.endArray()
            }
            is Iterable<*> -> {
                writer.beginArray()
                for (item in value) {
                    writeValue(writer, item)
                }
                writer.endArray()
            }
            is Array<*> -> writeValue(writer, value.asList())
            is IntArray -> writeValue(writer, value.asList())
            is LongArray -> writeValue(writer, value.asList())
            is DoubleArray -> writeValue(writer, value.asList())
            is BooleanArray -> writeValue(writer, value.asList())
            else -> writer.value(value.toString())
        }
    }
}
