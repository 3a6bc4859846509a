/*
 * Parameters for fetching one geocache and how many of its logs to include.
 */
package com.dradenia.android.library.geocaching.domain.model

import settings.LogCountDefaults

data class GeocacheRequest(
    val referenceCode: String,
    val numOfLogs: Int = LogCountDefaults.instance.defaultNumOfLogs()
)
