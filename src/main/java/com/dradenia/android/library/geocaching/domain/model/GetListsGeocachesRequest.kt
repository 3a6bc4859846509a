package com.dradenia.android.library.geocaching.domain.model

import settings.LogCountDefaults

/**
 * Parameters of request.
 */
data class GetListsGeocachesRequest(
    val referenceCode: String,
    val numOfLogs: Int = LogCountDefaults.instance.defaultNumOfLogs(),
    val lite: Boolean = false,
    val skip: Int,
    val take: Int
)
