/*
 * Describes one image with its links, capture date, attribution, caption, like and view counts,
 * and the user's like state; every field except userIdentity has a default, so only userIdentity
 * must be given.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import java.util.Date

data class Image(
    val imageId: String = "",
    val linkV2: String = "",
    val thumblinkV2: String = "",
    val takenAt: Date? = null,
    val attribution: Attribution = Attribution(),
    val caption: String = "",
    val source: String = "",
    val imageReportId: String = "",
    val imageLiked: Int = 0,
    val imageViewed: Int = 0,
    val userLikesImage: Boolean = false,
    val userIdentity: UserIdentity,
)
