/*
 * Builds a suspend task that loads one page of images, but only when it is invoked. It calls
 * getImages on source.left with the paging and filter arguments, the sort type's enum name and a
 * fresh id from AppHelpers.uuid() on each call. It then maps the response into UserMetadata and
 * Image objects and wraps them as ImagesResult in BackupSuccess. A missing like flag becomes
 * false, and a missing uploader id or parent stays null. A malformed uploader id makes
 * UUID.fromString throw, so the task fails instead of returning.
 */
package app.media.images

import app.resource.BackupSuccess
import app.helpers.AppHelpers
import app.images.ImagesResult
import app.points.MapPoint
import com.dradenia.android.library.loMedia.data.network.model.dto.ParentDto
import com.dradenia.android.library.loMedia.data.network.model.response.GetImagesResponse
import com.dradenia.android.library.loMedia.domain.model.dto.Image
import com.dradenia.android.library.loMedia.domain.model.dto.SortType
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata
import java.util.UUID

/**
 * Task that loads a single page of images and converts the response to domain models.
 */
internal fun loadImagesCoroutine(
    source: HolderPair,
    sortType: SortType,
    userOnly: Boolean,
    query: String,
    offset: Int,
    pageSize: Int
): suspend () -> BackupSuccess = {
    val response: GetImagesResponse = source.left.getImages(
        userOnly,
        query,
        offset,
        sortType.name,
        pageSize,
        AppHelpers.uuid()
    )

    val userMetadata = response.userMetadata.let {
        // Copies the three account-wide totals: image count, likes sum and views sum.
        UserMetadata(
            allImagesCount = it.allImagesCount,
            allLikesSum = it.allLikesSum,
            allViewsSum = it.allViewsSum
        )
    }

    val images = response.images.map { i ->
        Image(
            id = i.imageId,
            urlFull = i.linkV2,
            urlOverview = i.thumblinkV2,
            state = i.state,
            takenAt = i.takenAt,
            caption = i.caption,
            source = i.source,
            reportId = i.imageReportId,
            viewsCount = i.imageViewed,
            likesCount = i.imageLiked,
            likedByUser = i.userLikesImage ?: false,
            authorId = i.uploaderUuid?.let { UUID.fromString(it) },
            parent = i.parent?.let {
                // This when is the value of let, so it must be exhaustive. It compiles only while
                // BravaLioDto covers every ParentDto case.
                when (it) {
                    is ParentDto.BravaLioDto -> {
                        // A parent entry becomes a MapPoint carrying the same id, name and icon.
                        MapPoint(
                            pointId = it.id,
                            pointName = it.name,
                            pointIcon = it.icon
                        )
                    }
                }
            }
        )
    }

    val result = ImagesResult(
        userMetadata = userMetadata,
        images = images
    )

    BackupSuccess(result)
}
