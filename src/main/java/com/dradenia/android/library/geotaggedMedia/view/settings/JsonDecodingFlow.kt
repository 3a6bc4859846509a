package com.dradenia.android.library.geotaggedMedia.view.settings

import app.datepicker.DateFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] that decodes JSON-encoded strings into [DateFilter].
 *
 * When collected, it collects the underlying [delegate] Flow. Every time a JSON string is emitted,
 * it uses Moshi to decode it into a [DateFilter] object and forwards the result to the
 * downstream collector. If the string cannot be decoded, `null` is emitted.
 *
 * @property delegate The [Flow] emitting raw JSON strings.
 */
class JsonDecodingFlow(
    private val delegate: Flow<String>
) : Flow<DateFilter?> {

    /**
     * Collects the delegate flow and transforms the emitted JSON strings into [DateFilter].
     */
    override suspend fun collect(collector: FlowCollector<DateFilter?>) {
        // Each collection wraps its own collector, so decoding is never shared between collectors.
        val flow = JsonDecodingSource(collector)
        // Upstream strings are decoded one by one in the collecting coroutine, in arrival order.
        delegate.collect(flow)
    }
}
