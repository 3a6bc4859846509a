package com.dradenia.android.library.geotaggedMedia.domain.model

/**
 * Defines the type of a media entity.
 * This enum classifies media into different categories like Image and Video.
 */
enum class Type {
    /**
     * Same names and order as the internal TypeEntity.
     */
    IMAGE, VIDEO
}
