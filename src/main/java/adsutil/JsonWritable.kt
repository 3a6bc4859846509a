package adsutil

import android.util.JsonWriter
import java.io.IOException

/**
 * Writes itself as JSON into a stream writer.
 */
interface JsonWritable {

    @Throws(IOException::class)
    fun writeJson(j: JsonWriter)
}
