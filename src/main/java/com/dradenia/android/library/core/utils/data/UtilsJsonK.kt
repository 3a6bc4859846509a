package com.dradenia.android.library.core.utils.data

import android.util.Base64

import com.squareup.moshi.Moshi

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.Lazy
import kotlin.lazy
import retrofit2.converter.moshi.MoshiConverterFactory
import kotlin.LazyThreadSafetyMode
import com.squareup.moshi.JsonAdapter
import okio.Buffer
import com.squareup.moshi.FromJson

object UtilsJsonK {

    @JvmStatic
    fun defaultMoshi(): Moshi = createDefaultMoshi()

    /**
     * Fixed to UTC and seconds precision, unlike the date adapter in the default instance, which
     * uses the device zone.
     */
    val dateAdapter = MoshiAdapterDate(
        formats = arrayOf("yyyy-MM-dd'T'HH:mm:ss"), // ISO_8601_Pattern
        timeZone = TimeZone.getTimeZone("UTC")
    )

    private fun createDefaultMoshi(): Moshi {
        // The date adapter parses values with or without milliseconds but always writes with
        // milliseconds.
        return buildMoshi(
            arrayOf(
                MoshiAdapterUuid(),
                MoshiAdapterDate(arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss")),
                MoshiAdapterByteArray()
            )
        )
    }

    /**
     * Keeps the same moshi lifecycle and it's multiton adapter cache when calling
     * [Moshi.adapter] with a type that was previously requested.
     */
    private val provider: Lazy<Moshi> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createDefaultMoshi() }

    fun moshi(): Moshi = provider.value

    /**
     * Create Moshi instance with provided custom adapters.
     *
     * @param adapters          List of custom adapters. Consider to more specific types first, rather
     *                          than more generic ones so the [Moshi] dispatches the fromJson() & toJson()
     *                          in the same order.
     * @param factories         List of factories for retrieval of generic adapters.
     * @param includeNullSkipper If true will include [NullSkippingMapFactory] as a factory.
     */
    fun buildMoshi(
        adapters: Array<Any> = arrayOf(),
        factories: Array<JsonAdapter.Factory> = arrayOf(),
        includeNullSkipper: Boolean = false
    ): Moshi {
        // build moshi instance
        return Moshi.Builder()
            .apply {
                // add adapters
                for (adapter in adapters) {
                    add(adapter)
                }

                // add null skipping custom factory
                if (includeNullSkipper) {
                    // Added after the adapters and before the custom factories. Keep this order if
                    // precedence between them matters.
                    add(NullSkippingMapFactory())
                }

                // add custom factories
                for (factory in factories) {
                    add(factory)
                }
            }
            // add Kotlin support
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * Create JsonAdapter that could be simply reused. See [moshi].
     *
     * @param moshi A base instance of [Moshi].
     * @return An instance of a [MoshiConverterFactory].
     */
    fun jsonAdapter(moshi: Moshi): MoshiConverterFactory {
        return MoshiConverterFactory.create(moshi)
    }

    /**
     * Creates a JsonAdapter that could be simply reused. See [buildMoshi].
     * 
     * @param adapters Custom adapters, see [buildMoshi]. 
     * @param factories Custom factories, see [buildMoshi]. 
     * @param includeNullSkipper Includes null skipping, see [buildMoshi]. 
     * @return A specific instance of [MoshiConverterFactory].
     */
    @Suppress("unused")
    fun jsonAdapter(
        adapters: Array<Any> = arrayOf(),
        factories: Array<JsonAdapter.Factory> = arrayOf(),
        includeNullSkipper: Boolean = false
    ): MoshiConverterFactory {
        return MoshiConverterFactory.create(
            buildMoshi(
                adapters = adapters,
                factories = factories,
                includeNullSkipper = includeNullSkipper
            )
        )
    }

    /**
     * Custom Moshi adapter for conversion from/to UUID.
     */
    class MoshiAdapterUuid {

        @FromJson
        fun fromJson(uuid: String): UUID {
            // Throws IllegalArgumentException on a malformed string.
            return UUID.fromString(uuid)
        }

        @ToJson
        fun toJson(uuid: UUID): String {
            return uuid.toString()
        }
    }

    /**
     * Custom Moshi adapter for conversion from/to byte array (as Base64 string).
     */
    class MoshiAdapterByteArray {

        @FromJson
        fun fromJson(data: String): ByteArray {
            // Flag 0 is Base64.DEFAULT. Its encoded output may contain line breaks, and decoding
            // tolerates them.
            return Base64.decode(data, 0)
        }

        @ToJson
        fun toJson(data: ByteArray): String {
            return Base64.encodeToString(data, 0)
        }
    }

    /**
     * Custom Moshi adapter for conversion from/to Date.
     */
    class MoshiAdapterDate(
        formats: Array<String>,
        val timeZone: TimeZone? = null
    ) {

        /**
         * One formatter per pattern. Locale.ROOT keeps parsing independent of the device locale,
         * and the zone is set only when one is given.
         */
        private val formats = formats.map { format ->
            SimpleDateFormat(format, Locale.ROOT).apply {
                this@MoshiAdapterDate.timeZone?.also { this.timeZone = it }
            }
        }

        @FromJson
        fun fromJson(data: String): Date {
            var firstException: Exception? = null

            // Patterns are tried in order and the first that parses wins. For example, a value
            // without milliseconds fails the first default pattern and is parsed by the second.
            for (format in formats) {
                try {
                    return synchronized(format) { format.parse(data) }
                } catch (e: Exception) {
                    // The error from the first pattern is reported because that pattern is also
                    // the one used for writing.
                    if (firstException == null) {
                        firstException = e
                    }
                }
            }

            // The fallback exception is reached only when formats is empty.
            throw firstException ?: IllegalArgumentException("Unable to parse $data by any available formatter.")
        }

        @ToJson
        fun toJson(data: Date): String {
            // With no formats this throws NoSuchElementException.
            return formats.first().let { synchronized(it) { it.format(data) } }
        }
    }

    /**
     * Mark [String] field as Data Field String.
     *
     * e.g.:
     * data class Data(@DataString val data: String)
     *
     * will be stored as:
     * {"data" : {"some": "value", "1": 2}}
     *
     * not as:
     * {"data" : "{\"some\": \"value\", \"1\":2}"}
     */
    @Retention(AnnotationRetention.RUNTIME)
    @JsonQualifier
    annotation class DataString

    /**
     * Adapter for converting date fields to string data. Can be used for lots of libraries,
     * that for example, mapped [JSONObject] tp [Map] <[String], [Object]> (where [Object] is any
     * value in JSON, e.g. [Integer], [Double], [Map], etc.) and we want to have this data as
     * a pure JSON string (to be stored in Room or to safe it to file).
     */
    class MoshiAdapterDataToString {

        @DataString
        @FromJson
        fun fromJson(reader: JsonReader, delegate: JsonAdapter<Any>): String {
            // get object
            return delegate.toJson(reader.readJsonValue() ?: "")
        }

        @ToJson
        fun toJson(writer: JsonWriter, @DataString string: String) {
            // copy data
            writer.value(Buffer().writeUtf8(string))
        }
    }

    /**
     * Factory that wraps the next available adapter and, for JSON objects, skips every
     * mapping entry where value == null.
     */
    class NullSkippingMapFactory : JsonAdapter.Factory {

        /**
         * Wraps every requested type, not only maps. Any value other than a map is passed through
         * unchanged.
         */
        override fun create(
            type: Type,
            set: Set<out Annotation>,
            moshi: Moshi
        ): JsonAdapter<*> {
            val dispatcher = moshi.nextAdapter<Any>(this, type, set)

            return object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? {
                    return reader.readJsonValue()
                        .let {
                            if (it is Map<*, *>) {
                                // Only top-level entries are filtered, so nested maps keep their
                                // null values.
                                val nullSkippedMap = mutableMapOf<Any?, Any>()
                                for (entry in it) {
                                    if (entry.value != null) {
                                        nullSkippedMap[entry.key] = entry.value!!
                                    }
                                }

                                return@let dispatcher.fromJsonValue(nullSkippedMap)
                            } else {
                                return@let dispatcher.fromJsonValue(it)
                            }
                        }
                }

                override fun toJson(writer: JsonWriter, value: Any?) {
                    // Writing is not filtered, so nulls are written however the delegate handles
                    // them.
                    dispatcher.toJson(writer, value)
                }
            }
        }
    }
}
