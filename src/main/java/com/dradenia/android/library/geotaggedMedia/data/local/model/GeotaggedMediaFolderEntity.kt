/*
 * Holds the image and video counts for one folder, given by volume and relative path.
 */
package com.dradenia.android.library.geotaggedMedia.data.local.model

internal data class GeotaggedMediaFolderEntity(
	val volume: String,
	val relativePath: String,
	val imagesCount: Int,
	val videosCount: Int,
	val internal: Boolean,
)
