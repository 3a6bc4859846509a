package com.dradenia.android.library.androidCore.utils.data

import android.util.Base64

import okio.Buffer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader

/**
 * Holder of custom Moshi adapters.
 */
open class UtilsJsonAco {

    /**
     * Adapter for Date, parsing by the first of given formats that succeeds
     * and writing by the first format.
     */
    class MoshiAdapterDate(
            formats: Array<String>,
            private val timeZone: TimeZone?) {

        /**
         * Locale.ROOT keeps parsing and output independent of the device locale. A null timeZone
         * leaves each formatter on the JVM default time zone.
         */
        private val formats = formats.map {
            SimpleDateFormat(it, Locale.ROOT).apply {
                timeZone?.let {
                    this.timeZone = timeZone
                }
            }
        }

        @FromJson
        fun fromJson(data: String): Date {
            var e1: Exception? = null
            formats.forEach {
                try {
                    return synchronized(it) { it.parse(data) }
                } catch (e: Exception) {
                    // Only the first failure is kept, so the error thrown is the one from the
                    // first format, which is also the output format.
                    if (e1 == null) { e1 = e }
                }
            }

            // The fallback exception is reached only when no formats were given.
            throw  e1 ?: IllegalArgumentException("Unable to parse $data by any available formatter.")
        }

        @ToJson
        fun toJson(data: Date): String {
            // Throws NoSuchElementException if the adapter was built with an empty format array.
            return formats.first().let { synchronized(it) { it.format(data) } }
        }

    }

    /**
     * Adapter for UUID
     */
    class MoshiAdapterUuid {
        @FromJson
        fun fromJson(uuid: String): UUID {
            // Throws IllegalArgumentException for malformed input rather than returning null.
            return UUID.fromString(uuid)
        }

        @ToJson
        fun toJson(uuid: UUID): String {
            return uuid.toString()
        }
    }

    /**
     * Adapter for byte array
     */
    class MoshiAdapterByteArray {
        @FromJson
        fun fromJson(data: String): ByteArray {
            return Base64.decode(data, Base64.DEFAULT)
        }

        @ToJson
        fun toJson(data: ByteArray): String {
            // Base64.DEFAULT wraps output lines at 76 characters and ends with a newline. The
            // decoder accepts that form.
            return Base64.encodeToString(data, Base64.DEFAULT)
        }
    }

    class MoshiAdapterDataToString {
        @DataString
        @FromJson
        fun fromJson(reader: JsonReader, delegate: JsonAdapter<String>): String? {
            // An object or array, as the raw writer emits it, is returned as its JSON text as read.
            val token = reader.peek()
            if (token == JsonReader.Token.BEGIN_OBJECT || token == JsonReader.Token.BEGIN_ARRAY) {
                return reader.nextSource().use { it.readUtf8() }
            }
            // JSON null becomes "" so the delegate always gets a non-null value.
            return delegate.fromJsonValue(reader.readJsonValue() ?: "")
        }

        @ToJson
        fun toJson(writer: JsonWriter, @DataString string: String) {
            // the string is written to the output as a raw JSON value
            writer.value(Buffer().writeUtf8(string))
        }
    }

    /**
     * Marker for String values serialized as raw JSON.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @JsonQualifier
    annotation class DataString
}
