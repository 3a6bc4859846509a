package com.dradenia.android.library.geocaching.domain.model

import actions.AddMapsBackAction

/**
 * The numOfLogs default is read from AddMapsBackAction on each construction, not fixed once.
 */
data class GeocacheRequest(
    val referenceCode: String,
    val numOfLogs: Int = AddMapsBackAction.defaultNumOfLogs()
)
