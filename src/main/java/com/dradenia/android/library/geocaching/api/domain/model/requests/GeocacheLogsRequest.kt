/*
 * Carries a reference code plus skip and take paging values as one immutable value.
 */
package com.dradenia.android.library.geocaching.api.domain.model.requests

data class GeocacheLogsRequest(
        val referenceCode: String,
        val skip: Int,
        val take: Int
)
