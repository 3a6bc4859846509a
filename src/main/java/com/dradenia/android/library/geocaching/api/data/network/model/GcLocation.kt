package com.dradenia.android.library.geocaching.api.data.network.model

/**
 * Represents the state and country of a location.
 *
 * @param countryId The identifier for the country of the location.
 * @param country The name of the country of the location.
 * @param stateId The unique identifier for the state of the location.
 * @param state The name of the state or province for the location.
 */
data class GcLocation(

        val countryId: Int = 0,

        val country: String = "",

        val stateId: Int = 0,

        val state: String = "")
