/*
 * Holds one log draft as an immutable value; every property has a default, so a draft can be built
 * from any subset of fields.
 */
package com.dradenia.android.library.geocaching.api.data.network.model

data class GcLogDraft(
    val referenceCode: String = "",
    val geocacheCode: String = "",
    val geocacheName: String = "",
    val geocacheLogType: GcType? = null,
    val note: String = "",
    val loggedDate: String = "",
    val imageCount: Int = 0,
    val useFavoritePoint: Boolean = false
)
