/*
 * Pairs a stored metadata row with an optional thumbnail byte array.
 */
package com.dradenia.android.library.geotaggedMedia.data.local.model

internal data class GeotaggedMediaEntity(
	val meta: GeotaggedMediaMetaEntity,
	val thumbnail: ByteArray?,
)
