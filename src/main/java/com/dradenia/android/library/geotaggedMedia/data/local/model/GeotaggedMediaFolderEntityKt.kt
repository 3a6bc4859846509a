/*
 * Copies a stored folder row field by field into GeotaggedMediaFolder, with no conversion.
 */
package com.dradenia.android.library.geotaggedMedia.data.local.model

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder

internal fun GeotaggedMediaFolderEntity.toDomain() = GeotaggedMediaFolder(
	volume = volume,
	relativePath = relativePath,
	imagesCount = imagesCount,
	videosCount = videosCount,
	internal = internal,
)
