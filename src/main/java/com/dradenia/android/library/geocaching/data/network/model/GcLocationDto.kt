/*
 * Pairs numeric ids with names for country and state, defaulting to zero and empty.
 */
package com.dradenia.android.library.geocaching.data.network.model

data class GcLocationDto(
    val countryId: Int = 0,
    val country: String = "",
    val stateId: Int = 0,
    val state: String = "",
)
