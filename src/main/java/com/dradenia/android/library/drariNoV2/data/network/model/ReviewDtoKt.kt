/*
 * Converts a ReviewDto into the domain Review, copying each field by name and turning lastUpdated
 * from a Date into epoch milliseconds through Date.time.
 */
@file:JvmName("ReviewDtoKt")

package com.dradenia.android.library.drariNoV2.data.network.model

import com.dradenia.android.library.drariNoV2.domain.model.Review

internal fun ReviewDto.toDomain() = Review(
    id = id,
    userName = userName,
    userProfilePictureUrl = userProfilePictureUrl,
    rating = rating,
    comment = comment,
    userIsAuthor = userIsAuthor,
    isHighlighted = isHighlighted,
    likesCount = likesCount,
    lastUpdated = lastUpdated.time
)
