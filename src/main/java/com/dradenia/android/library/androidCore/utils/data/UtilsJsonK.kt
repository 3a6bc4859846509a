/*
 * Provides Moshi adapters that turn Date, ByteArray and UUID values into JSON strings and back,
 * plus a qualified adapter that carries raw JSON as a String. Moshi finds each class's
 * @FromJson/@ToJson pair by reflection once an instance is registered. The date adapter builds its
 * SimpleDateFormat list once and shares it across calls, so it locks on that list whenever it uses
 * the formatters.
 */
package com.dradenia.android.library.androidCore.utils.data

import android.util.Base64

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import okio.Buffer

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class UtilsJsonK {

    /**
     * Adapter for serialization of Date
     */
    class MoshiAdapterDate(formatPatterns: Array<String>, timeZone: TimeZone?) {

        /**
         * Order follows formatPatterns: parsing tries them first to last, and formatting uses only
         * the last one.
         */
        private val formatters: ArrayList<DateFormat>

        init {
            formatters = arrayListOf()
            formatPatterns.forEach { pattern ->
                SimpleDateFormat(pattern, Locale.ROOT).also {
                    timeZone?.let { tmz -> it.timeZone = tmz }
                    formatters += it
                }
            }
        }

        @FromJson
        fun fromJson(data: String): Date {
            var lastException: Exception? = null
            // SimpleDateFormat holds mutable state, so parsing and formatting are serialised on
            // this list.
            synchronized(formatters) {
                formatters.forEach {
                    try {
                        // The first formatter that parses wins, and parse(String) need not consume
                        // the whole input, so an earlier, shorter pattern can accept a longer
                        // string.
                        return it.parse(data)
                    } catch (e: Exception) {
                        if (lastException == null) {
                            lastException = e
                        }
                    }
                }
            }
            // Only the first failure is rethrown. The fallback message is reached only when the
            // list is empty.
            throw lastException ?: IllegalArgumentException("Unable to parse $data by any available formatter.")
        }

        @ToJson
        fun toJson(data: Date): String {
            // last() throws NoSuchElementException when no patterns were given.
            val formatter = formatters.last()
            return synchronized(formatters) { formatter.format(data) }
        }
    }


    /**
     * Adapter for serialization of byte array
     */
    class MoshiAdapterByteArray {

        @FromJson
        fun fromJson(data: String): ByteArray {
            // Base64.DEFAULT wraps encoded output in lines and adds a trailing newline, and
            // decoding accepts that same form.
            return Base64.decode(data, Base64.DEFAULT)
        }

        @ToJson
        fun toJson(data: ByteArray): String {
            return Base64.encodeToString(data, Base64.DEFAULT)
        }
    }

    /**
     * Adapter for serialization of UUID
     */
    class MoshiAdapterUuid {

        @FromJson
        fun fromJson(uuid: String): UUID {
            return UUID.fromString(uuid)
        }

        @ToJson
        fun toJson(uuid: UUID): String {
            return uuid.toString()
        }
    }

    /**
     * Adapter for [DataString]
     */
    class MoshiAdapterDataToString {

        /**
         * JSON will be loaded as String
         */
        @FromJson
        @DataString
        fun fromJson(reader: JsonReader, delegate: JsonAdapter<String>): String? {
            // An object or array, as the raw writer emits it, is returned as its JSON text as read.
            val token = reader.peek()
            if (token == JsonReader.Token.BEGIN_OBJECT || token == JsonReader.Token.BEGIN_ARRAY) {
                // The source must be closed before the reader is used again, and use ensures that.
                return reader.nextSource().use { it.readUtf8() }
            }
            val value = reader.readJsonValue()
            return delegate.fromJsonValue(value ?: "")
        }

        /**
         * String will be written as a raw JSON value
         */
        @ToJson
        fun toJson(writer: JsonWriter, @DataString string: String) {
            // The bytes are written unescaped, so the string must already be valid JSON. For
            // example, {"a":1} is written as an object, not as a quoted string.
            writer.value(Buffer().writeUtf8(string))
        }
    }

    /**
     * JSON qualifier for data to handle
     */
    @JsonQualifier
    @kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
    annotation class DataString
}
