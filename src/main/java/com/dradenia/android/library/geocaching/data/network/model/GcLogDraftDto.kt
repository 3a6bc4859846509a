/*
 * Holds one geocache log draft; only geocacheLogType may be null, and loggedDate is kept as text
 * rather than a Date.
 */
package com.dradenia.android.library.geocaching.data.network.model

data class GcLogDraftDto(
    val referenceCode: String = "",
    val geocacheCode: String = "",
    val geocacheName: String = "",
    val geocacheLogType: GcTypeDto? = null,
    // The content of the draft.
    val note: String = "",
    val loggedDate: String = "",
    val imageCount: Int = 0,
    val useFavoritePoint: Boolean = false,
)
