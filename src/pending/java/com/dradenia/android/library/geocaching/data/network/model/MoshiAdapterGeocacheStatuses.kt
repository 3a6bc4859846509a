package com.dradenia.android.library.geocaching.data.network.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.ui.common.CommonUtils

class MoshiAdapterGeocacheStatuses {

    @FromJson
    fun fromJson(item: String): GcStatusDto {
        // Names match ignoring case; a value with no matching entry throws at !!, failing the
        // parse.
        return GcStatusDto.entries.firstOrNull { CommonUtils.isSameIgnoreCase(it.name, item) }!!
    }

    @ToJson
    fun toJson(item: GcStatusDto): String {
        return item.name.lowercase()
    }
}
