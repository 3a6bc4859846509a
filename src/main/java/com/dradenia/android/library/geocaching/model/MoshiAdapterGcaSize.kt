/*
 * Moshi adapter that reads GcaSize by matching a string to an enum name, ignoring case, and writes
 * the lowercase name; unmatched strings make the !! throw.
 */
package com.dradenia.android.library.geocaching.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.dradenia.android.library.geocaching.view.model.GcaSize

class MoshiAdapterGcaSize {
    @FromJson
    fun fromJson(item: String): GcaSize {
        return GcaSize.values().firstOrNull { it.name.equals(item, ignoreCase = true) }!!
    }

    @ToJson
    fun toJson(item: GcaSize): String {
        return item.name.lowercase()
    }
}
