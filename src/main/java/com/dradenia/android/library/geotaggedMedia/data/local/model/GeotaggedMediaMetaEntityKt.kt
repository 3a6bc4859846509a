package com.dradenia.android.library.geotaggedMedia.data.local.model

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia

import java.util.Date

/**
 * Thumbnail is always null here. Milliseconds map back to Date, so 0 gives the epoch start.
 */
internal fun GeotaggedMediaMetaEntity.toDomain() = GeotaggedMedia(
	id = id,
	volume = volume,
	relativePath = relativePath,
	name = name,
	type = type.toDomain(),
	created = created?.let{ Date(it) },
	modified = modified?.let{ Date(it) },
	latitude = latitude,
	longitude = longitude,
	altitude = altitude,
	azimuth = azimuth,
	thumbnail = null,
)
