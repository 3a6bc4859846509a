package com.dradenia.android.library.geotaggedMedia.domain.model

/**
 * Request model for searching of media files within defined bounding box and folders.
 * @param left left side of bounding box
 * @param top top side of bounding box
 * @param right right side of bounding box
 * @param bottom bottom side of bounding box
 * @param zoom map zoom
 * @param folders folder to search in
 * @param createdFrom date from which media files will be searched
 * @param createdTo date to which media files will be searched
 */
data class GeotaggedMediaByBoundingBoxRequest(
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double,
    val zoom: Int,
    val folders: List<String>,
    val createdFrom: Long?,
    val createdTo: Long?
)
