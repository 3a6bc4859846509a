package com.dradenia.android.library.geocaching.view.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.ui.common.CommonUtils

/**
 * Json adapter for enums to be able to save objects with enum.
 */
internal class MoshiAdapterGcaSize {

    @FromJson
    fun fromJson(item: String): GcaSize {
        // Matching ignores case; a name with no constant throws, and SearchFilter.fromJson turns
        // that into null.
        return GcaSize.entries.firstOrNull { CommonUtils.isSameIgnoreCase(it.name, item) }!!
    }

    @ToJson
    fun toJson(item: GcaSize): String {
        // Written in lower case; reading back relies on the case-insensitive match.
        return item.name.lowercase()
    }
}
