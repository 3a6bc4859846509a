/*
 * Converts GeotaggedMedia to and from its stored form, turning dates into millisecond Longs and
 * mapping the type by enum name.
 */
package com.dradenia.android.library.geotaggedMedia.data.local.model

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia

internal fun GeotaggedMedia.toData(): GeotaggedMediaEntity {
	return GeotaggedMediaEntity(
		meta = GeotaggedMediaMetaEntity(
			id = id,
			volume = volume,
			relativePath = relativePath,
			name = name,
			type = type.toData(),
			created = created?.time,
			modified = modified?.time,
			latitude = latitude,
			longitude = longitude,
			altitude = altitude,
			azimuth = azimuth,
		),
		thumbnail = thumbnail,
	)
}


internal fun GeotaggedMediaEntity.toDomain() = meta.toDomain().copy(
	thumbnail = thumbnail,
)
