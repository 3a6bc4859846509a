/*
 * Maps GcStatus to and from JSON strings for Moshi, writing each value as its lowercase enum name.
 */
package com.dradenia.android.library.geocaching.api.data.network.model

import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson

class MoshiAdapterGeocacheStatuses {

    /**
     * Name matching ignores case, and an unknown string makes the !! throw.
     */
    @FromJson
    fun fromJson(item: String): GcStatus =
            GcStatus.values().find { it.name.equals(item, ignoreCase = true) }!!

    @ToJson
    fun toJson(item: GcStatus) = item.name.lowercase()
}
