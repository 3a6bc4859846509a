/*
 * Holds one geotagged image or video entry: its storage location, name, dates, GPS position,
 * altitude, azimuth and optional thumbnail bytes, with every field except id and type allowed to
 * be null.
 */
package com.dradenia.android.library.geotaggedMedia.domain.model

import java.util.Date

data class GeotaggedMedia(
    val id: Long,
    val volume: String?,
    val relativePath: String?,
    val name: String?,
    val type: Type,
    val created: Date?,
    val modified: Date?,
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?,
    val azimuth: Double?,
    val thumbnail: ByteArray?
) {

    // prints only the thumbnail size (-1 if missing) instead of its content and skips 'modified'
    override fun toString(): String {
        // A 2048-byte thumbnail prints as thumbnail=2048b, and a null one prints as thumbnail=-1b.
        return "GeotaggedMedia[id=$id, volume=$volume, relativePath=$relativePath, name=$name, " +
            "type=$type, created=$created, latitude=$latitude, longitude=$longitude, " +
            "altitude=$altitude, azimuth=$azimuth, thumbnail=${thumbnail?.size ?: -1}b]"
    }
}
