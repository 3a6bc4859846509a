/*
 * Holds one adventure as decoded from the network, with its coordinates, rating summary, stage
 * count, deep link and ownership and completion flags.
 */
package com.dradenia.android.library.geocaching.data.network.model

/**
 * Adventure data received from the network.
 */
data class GcAdventureDto(

    // adventure basic
    val id: String,
    val keyImageUrl: String,
    val title: String,
    val location: GcCoordinatesDto,
    val ratingsAverage: Float,
    val ratingsTotalCount: Int,
    val stagesTotalCount: Int,
    val deepLink: String,
    val isOwned: Boolean,
    val isCompleted: Boolean,
    val adventureType: String
) {

    companion object {
        val getVarsFull: String
            get() = getVarsMinimal

        /**
         * Comma-separated names of every constructor property, in declaration order; getVarsFull
         * returns this same string.
         */
        val getVarsMinimal: String
            get() = "id,keyImageUrl,title,location,ratingsAverage,ratingsTotalCount,stagesTotalCount,deepLink,isOwned,isCompleted,adventureType"
    }
}
