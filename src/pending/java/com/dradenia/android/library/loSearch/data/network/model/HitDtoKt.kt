package com.dradenia.android.library.loSearch.data.network.model

import domain.GeoCategory
import domain.GeoHistory
import geo.model.GeoItem
import domain.GeoPlace
import domain.GeoPoi

/**
 * Maps a network hit into its domain item.
 */
fun HitDto.toDomain(): GeoItem {
    // The when has no else branch, so it compiles only while History, Category, Place and Poi
    // cover every subtype of HitDto. A History's nested hit is mapped recursively and stays null
    // when absent.
    return when (this) {
        is HitDto.History -> GeoHistory(
            term = term,
            hit = hit?.toDomain(),
            reference = reference
        )
        is HitDto.Category -> GeoCategory(
            id = id,
            name = name,
            icon = icon,
            reference = reference
        )
        is HitDto.Place -> GeoPlace(
            name = name,
            coordinates = coordinates.toDomain(),
            categoryId = categoryId,
            boundingBox = boundingBox.toDomain(),
            location = location,
            icon = icon,
            highlightedIcon = highlightedIcon,
            reference = reference
        )
        is HitDto.Poi -> GeoPoi(
            id = id,
            name = name,
            coordinates = coordinates.toDomain(),
            boundingBox = boundingBox.toDomain(),
            location = location,
            icon = icon,
            highlightedIcon = highlightedIcon,
            reference = reference
        )
    }
}
