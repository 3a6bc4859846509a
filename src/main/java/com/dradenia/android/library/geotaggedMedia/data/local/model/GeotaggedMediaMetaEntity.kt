/*
 * Stored metadata for one media item, with created and modified kept as millisecond Longs rather
 * than Dates.
 */
package com.dradenia.android.library.geotaggedMedia.data.local.model

internal data class GeotaggedMediaMetaEntity(
	val id: Long,
	val volume: String?,
	val relativePath: String?,
	val name: String?,
	val type: TypeEntity,
	val created: Long?,
	val modified: Long?,
	val latitude: Double?,
	val longitude: Double?,
	val altitude: Double?,
	val azimuth: Double?,
)
