/*
 * Moshi reads GcaType by a case-insensitive name match and writes its lowercase name; unmatched
 * input makes the !! throw.
 */
package com.dradenia.android.library.geocaching.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class MoshiAdapterGcaType {
    @FromJson
    fun fromJson(item: String): GcaType {
        return GcaType.entries.firstOrNull { it.name.equals(item, ignoreCase = true) }!!
    }

    @ToJson
    fun toJson(item: GcaType): String {
        return item.name.lowercase()
    }
}
