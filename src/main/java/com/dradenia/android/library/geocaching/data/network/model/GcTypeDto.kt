package com.dradenia.android.library.geocaching.data.network.model

/**
 * A geocaching type (log type, trackable log type) as the API sends it: its numeric id.
 * Network form of the API model's GcType.
 */
data class GcTypeDto(
    val id: Int
)
