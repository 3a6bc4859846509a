/*
 * Holds a media folder's volume, relative path and image and video counts, and builds its absolute
 * path.
 */
package com.dradenia.android.library.geotaggedMedia.domain.model

data class GeotaggedMediaFolder(
    val volume: String,
    val relativePath: String,
    val imagesCount: Int,
    val videosCount: Int,
    val internal: Boolean
) {

    fun getAbsolutePath(): String {
        // The result always ends in a slash; for example volume "/v" with path "a" gives "/v/a/",
        // and an empty path gives "/v/".
        return "$volume/${if (relativePath.isEmpty()) "" else "$relativePath/"}"
    }
}
