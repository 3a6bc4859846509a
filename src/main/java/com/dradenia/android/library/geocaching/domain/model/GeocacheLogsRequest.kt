package com.dradenia.android.library.geocaching.domain.model

/**
 * Parameters of request.
 */
data class GeocacheLogsRequest(
    val referenceCode: String,
    val skip: Int,
    val take: Int
) {
    /**
     * At this size, 120 logs span three batches: skip 0, 50 and 100.
     */
    companion object {
        /**
         * Max number of logs to request in one batch.
         */
        const val MAX_PAGE_SIZE = 50
    }
}
