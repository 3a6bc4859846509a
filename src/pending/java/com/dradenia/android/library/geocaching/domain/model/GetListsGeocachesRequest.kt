package com.dradenia.android.library.geocaching.domain.model

import actions.AddMapsBackAction

/**
 * Parameters of request.
 */
data class GetListsGeocachesRequest(
    val referenceCode: String,
    val numOfLogs: Int = AddMapsBackAction.defaultNumOfLogs(),
    val lite: Boolean = false,
    val skip: Int,
    val take: Int
)
