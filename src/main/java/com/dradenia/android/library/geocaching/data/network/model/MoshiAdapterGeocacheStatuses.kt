package com.dradenia.android.library.geocaching.data.network.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi adapter of the geocache status of the geocaching API's DTOs ([GcGeocacheDto.status]): the
 * API writes it as the lowercase name of the status.
 */
class MoshiAdapterGeocacheStatuses {

    /** Names match ignoring case; an unknown name fails the parse. */
    @FromJson
    fun fromJson(item: String): GcStatusDto =
        GcStatusDto.entries.firstOrNull { it.name.equals(item, ignoreCase = true) }
            ?: throw IllegalArgumentException("unknown geocache status '$item'")

    @ToJson
    fun toJson(item: GcStatusDto): String = item.name.lowercase()
}
