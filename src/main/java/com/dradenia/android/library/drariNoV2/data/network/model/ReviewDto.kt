/*
 * Moshi model of one review, with Kotlin names that differ from JSON keys such as reference,
 * author, avatar, text and liked.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import java.util.Date
import com.squareup.moshi.Json

/**
 * Only avatar, rating and text are nullable here; every other field is declared non-null.
 */
data class ReviewDto(
    @Json(name = "reference")
    val id: String,
    @Json(name = "author")
    val userName: String,
    @Json(name = "avatar")
    val userProfilePictureUrl: String?,
    @Json(name = "rating")
    val rating: Int?,
    @Json(name = "text")
    val comment: String?,
    @Json(name = "userIsAuthor")
    val userIsAuthor: Boolean,
    @Json(name = "isHighlighted")
    val isHighlighted: Boolean,
    @Json(name = "liked")
    val likesCount: Int,
    @Json(name = "latestUpdateUTC")
    val lastUpdated: Date
)
