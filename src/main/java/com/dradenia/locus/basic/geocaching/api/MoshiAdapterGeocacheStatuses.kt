package com.dradenia.locus.basic.geocaching.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Controls lowercasing.
 */
@Suppress("unused")
class MoshiAdapterGeocacheStatuses {
    /**
     * An unknown status string makes valueOf throw IllegalArgumentException, so the whole parse
     * fails.
     */
    @FromJson
    fun fromJson(gs: String): GeocacheStatus {
        // statuses are written lowercase, enum constants are uppercase
        return GeocacheStatus.valueOf(gs.uppercase())
    }

    /**
     * Converts a [GeocacheStatus] to its lowercase name.
     *
     * @param gs status to convert
     * @return string representation of the status
     */
    @ToJson
    fun toJson(gs: GeocacheStatus): String {
        // Lowercase output reads back through fromJson.
        return gs.name.lowercase()
    }
}
