/*
 * Copies latitude and longitude unchanged between the domain GcCoordinates and the network
 * GcCoordinatesDto, in both directions, with no conversion or validation.
 */
package com.dradenia.android.library.geocaching.data.network.model

import com.dradenia.android.library.geocaching.domain.model.GcCoordinates

fun GcCoordinates.toData(): GcCoordinatesDto {
    return GcCoordinatesDto(
        latitude = latitude,
        longitude = longitude
    )
}

fun GcCoordinatesDto.toDomain(): GcCoordinates {
    return GcCoordinates(
        latitude = latitude,
        longitude = longitude
    )
}
