package com.dradenia.android.library.geocaching.view.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.ui.common.CommonUtils

/**
 * Json adapter for enums to be able to save objects with enum.
 */
internal class MoshiAdapterGcaType {

    @FromJson
    fun fromJson(item: String): GcaType {
        // Case-insensitive name match; an unknown name throws instead of returning a default type.
        return GcaType.entries.firstOrNull { CommonUtils.isSameIgnoreCase(it.name, item) }!!
    }

    @ToJson
    fun toJson(item: GcaType): String {
        // Lower-case name output, readable again only through the case-insensitive lookup above.
        return item.name.lowercase()
    }
}
