/*
 * Immutable value for one marker; its id is what ArPreparedMarkers.indexOfId matches.
 */
package com.dradenia.android.library.arView.domain.model

import android.graphics.Bitmap
import locus.api.objects.extra.Location

data class ArMarker(val id: Long, val name: String, val location: Location, val icon: Bitmap?)
