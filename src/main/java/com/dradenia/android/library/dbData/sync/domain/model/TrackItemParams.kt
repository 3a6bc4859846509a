/*
 * Bundles a track with its id, parent id, optional overview bitmap and fallback style bytes.
 */
package com.dradenia.android.library.dbData.sync.domain.model

import android.graphics.Bitmap
import locus.api.objects.geoData.Track
import java.util.UUID

data class TrackItemParams(
	val id: UUID,
	val parentId: UUID,
	val track: Track,
	val overview: Bitmap?,
	val fallbackGeoDataStyle: ByteArray,
)
