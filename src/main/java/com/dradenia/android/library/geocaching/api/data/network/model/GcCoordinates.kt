/*
 * Carries a latitude and longitude pair, both as Double values.
 */
package com.dradenia.android.library.geocaching.api.data.network.model

data class GcCoordinates (

    val latitude: Double,
    val longitude: Double
)
