/*
 * Holds one review from the network, with Gson mapping each JSON key onto a differently named
 * Kotlin property.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only avatar, rating and text are nullable; for example, the JSON key liked fills likesCount and
 * reference fills id.
 */
data class ReviewDto(
    @SerializedName("reference")
    val id: String,
    @SerializedName("author")
    val userName: String,
    @SerializedName("avatar")
    val userProfilePictureUrl: String?,
    @SerializedName("rating")
    val rating: Int?,
    @SerializedName("text")
    val comment: String?,
    @SerializedName("userIsAuthor")
    val userIsAuthor: Boolean,
    @SerializedName("isHighlighted")
    val isHighlighted: Boolean,
    @SerializedName("liked")
    val likesCount: Int,
    @SerializedName("latestUpdateUTC")
    val lastUpdated: Date
)
