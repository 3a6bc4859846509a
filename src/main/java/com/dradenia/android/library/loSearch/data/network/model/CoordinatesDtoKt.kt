/*
 * Converts the coordinate DTO to domain Coordinates, latitude first, then longitude.
 */
package com.dradenia.android.library.loSearch.data.network.model

import geo.model.Coordinates

internal fun CoordinatesDto.toDomain() = Coordinates(latitude, longitude)
