package com.dradenia.android.library.loMedia.data.network.model.dto

import com.squareup.moshi.Json
import java.util.Date

/**
 * Data transfer object for image information.
 *
 * Contains image metadata, URLs, and social stats (likes, views). The [parent] field
 * links to the object this image is attached to.
 *
 * @property imageId Unique identifier for this image
 * @property linkV2 Full-size image URL
 * @property thumblinkV2 Thumbnail image URL
 * @property state Image state
 * @property parent The object this image is attached to, read from the `imageParent` field
 * @property caption User-provided caption text
 * @property imageReportId Image report identifier
 * @property imageLiked Number of likes for this image
 * @property imageViewed Number of views for this image
 */
data class Image(
    val imageId: String,
    val linkV2: String,
    val thumblinkV2: String,
    val state: String,
    val takenAt: Date?,
    val attribution: Attribution,
    val caption: String,
    val source: String,
    val imageReportId: String,
    val imageLiked: Int,
    val imageViewed: Int,
    val userLikesImage: Boolean?,
    val uploaderUuid: String?,
    @Json(name = "imageParent")
    val parent: ParentDto?
)
