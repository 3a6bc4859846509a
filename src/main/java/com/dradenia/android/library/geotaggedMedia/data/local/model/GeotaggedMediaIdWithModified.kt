package com.dradenia.android.library.geotaggedMedia.data.local.model

/**
 * Container class holding the id and modification time of a geotagged media.
 */
internal data class GeotaggedMediaIdWithModified(
	val id: Long,
	val modified: Long?,
)
