/*
 * Maps a review request straight onto UpsertReviewDto, passing a null rating or comment through
 * unchanged.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.UpsertReviewRequest

fun UpsertReviewRequest.toData(): UpsertReviewDto {
    return UpsertReviewDto(
        bravaLioId = bravaLioId,
        rating = rating,
        comment = comment
    )
}
