package com.dradenia.android.library.loMedia.domain.model.dto

import app.points.SpeechPhrase
import java.util.Date
import java.util.UUID

/**
 * Represents a single image.
 *
 * @param id                 ID of the image
 * @param urlFull            full resolution image URL
 * @param urlOverview        overview resolution image URL
 * @param state              image state
 * @param takenAt            date of image taken, if exists
 * @param caption            description of the image
 * @param source             source of the image
 * @param reportId           ID of the report
 * @param viewsCount         count of views for the given image
 * @param likesCount         count of likes for the given image
 * @param likedByUser        flag that the image was liked by the user
 * @param authorId           ID of the user who uploaded the image, if known
 * @param parent             parent speech phrase if exists
 */
data class Image(
    val id: String,
    val urlFull: String,
    val urlOverview: String,
    val state: String,
    val takenAt: Date?,
    val caption: String,
    val source: String,
    val reportId: String,
    val viewsCount: Int,
    val likesCount: Int,
    val likedByUser: Boolean,
    val authorId: UUID?,
    val parent: SpeechPhrase?
)
