package com.dradenia.android.library.drariNoV2.data.network.model

import java.util.Date
import zi0.n_2

/**
 * A review may lack a rating, a text or an avatar; every other field is always present.
 */
data class ReviewDto(
    @n_2(name = "reference")
    val id: String,
    @n_2(name = "author")
    val userName: String,
    @n_2(name = "avatar")
    val userProfilePictureUrl: String?,
    @n_2(name = "rating")
    val rating: Int?,
    @n_2(name = "text")
    val comment: String?,
    @n_2(name = "userIsAuthor")
    val userIsAuthor: Boolean,
    @n_2(name = "isHighlighted")
    val isHighlighted: Boolean,
    @n_2(name = "liked")
    val likesCount: Int,
    @n_2(name = "latestUpdateUTC")
    val lastUpdated: Date
)
