package com.dradenia.android.library.geocaching.domain.model

import actions.AddMapsBackAction

/**
 * One numOfLogs covers all referenceCodes; its default is re-evaluated on each construction.
 */
data class GeocachesRequest(
    val referenceCodes: List<String>,
    val numOfLogs: Int = AddMapsBackAction.defaultNumOfLogs()
)
