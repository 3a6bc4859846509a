/*
 * Parameters for fetching several geocaches by reference code and their log count.
 */
package com.dradenia.android.library.geocaching.domain.model

import settings.LogCountDefaults

data class GeocachesRequest(
    val referenceCodes: List<String>,
    val numOfLogs: Int = LogCountDefaults.instance.defaultNumOfLogs()
)
