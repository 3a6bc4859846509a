/*
 * Pairs a cache reference code with the corrected coordinates to store for it.
 */
package com.dradenia.android.library.geocaching.domain.model

data class UpsertCorrectedCoordinates(
    val referenceCode: String,
    val coordinates: GcCoordinates,
)
