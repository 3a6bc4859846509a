package com.dradenia.android.library.geotaggedMedia.data.local.model

/**
 * An enum class representing different types of media entities.
 * Each type is associated with a specific media format.
 */
internal enum class TypeEntity {
    /**
     * Same names and order as the domain Type, so a mapping by name or ordinal lines up.
     */
    IMAGE, VIDEO
}
