package com.dradenia.android.library.geotaggedMedia.data.local.model

/**
 * Container class holding the id and thumbnail of a geotagged media.
 */
internal data class GeotaggedMediaIdThumbnail(
	val id: Long,
	val thumbnail: ByteArray?,
)
