package com.dradenia.android.library.geotaggedMedia.view.settings

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.datepicker.DateFilter
import app.json.JsonFactory
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that parses raw JSON strings into [DateFilter] objects using Moshi.
 *
 * Parses the `value` string into a [DateFilter] and forwards it to the downstream [delegate].
 * If parsing fails, a warning is logged and `null` is forwarded.
 *
 * @property delegate The downstream [FlowCollector] that receives the parsed [DateFilter] object.
 */
class JsonDecodingSource(
    private val delegate: FlowCollector<DateFilter?>
) : FlowCollector<String> {

    /**
     * Parses the JSON [value] into a [DateFilter] and forwards it to the [delegate].
     *
     * If Moshi encounters an error while parsing the string, the exception is caught,
     * reported to the logger, and `null` is forwarded to the delegate.
     *
     * @param value The encoded JSON string to be parsed.
     */
    override suspend fun emit(value: String) {
        // A new Moshi instance with the date-selection adapter is built for every emitted string.
        val moshi = JsonFactory.create(PrefsGtm.DateSelectionMoshiAdapter())

        var safeValue: DateFilter? = null
        try {
            safeValue = moshi.adapter(DateFilter::class.java).fromJson(value)
        } catch (ex: Exception) {
            val category = LogCategory.JSON
            // 5 is the warning priority
            if (category.minLevel.priority <= 5) {
                val logger = Logger.delegate ?: LoggerDefault
                val tag = Logger.createTag(category, null)
                // Only the input length is logged, not its content.
                logger.w(
                    tag,
                    "fromJson(${DateFilter::class.java.simpleName}, ${value.length} chars)",
                    ex
                )
            }
        }

        // Runs after the catch as well, so every input string produces exactly one emission; null
        // stands for both a parse failure and a JSON null.
        delegate.emit(safeValue)
    }
}
