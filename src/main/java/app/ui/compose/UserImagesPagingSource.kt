/*
 * Pages a user's images from the repository into a Paging list of photo attachments, and keeps the
 * view model's user state in step with each loaded page. load asks the repository for one page,
 * using the view model's user uuid, and logs the response. On success it rebuilds the SuccessState
 * with the page's metadata totals, then maps each image to an attachment carrying the current
 * user's identity. On failure the first page sets ErrorState, and every failure is returned as a
 * LoadResult.Error.
 */
package app.ui.compose

import androidx.paging.PagingSource
import app.exitlog.ExitLogException
import androidx.paging.PagingState
import app.media.images.HolderPair
import app.media.images.loadUserImages
import app.images.ImagesResult
import app.points.MapPoint
import app.resource.BackupError
import app.resource.BackupSuccess
import com.dradenia.android.library.loMedia.domain.model.dto.SortType
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.ui.compose.Success as SuccessState
import app.ui.compose.Error as ErrorState

/**
 * sortType and ascending are fixed for the instance and passed unchanged to every repository
 * request; pageSize is used only to turn positions and load sizes into page keys.
 */
class UserImagesPagingSource(
    private val repository: HolderPair,
    private val viewModel: UserProfileViewModel,
    val sortType: SortType,
    val pageSize: Int,
    val ascending: Boolean,
) : PagingSource<Int, BravaLioPhotoAttachment>() {

    /**
     * Keys count pages of [pageSize] items, so a refresh reloads the page holding the item the
     * list was anchored at (null before anything was shown: the first page).
     */
    override fun getRefreshKey(state: PagingState<Int, BravaLioPhotoAttachment>): Int? =
        state.anchorPosition?.let { it / pageSize }

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, BravaLioPhotoAttachment> {
        // A null key (the first load, or a refresh with no anchor) starts at page 0. Keys are page
        // indexes: with pageSize 20 and a loadSize of 60, page 0 yields nextKey 3, and later loads
        // of 20 advance by one. An empty page sets nextKey to null, and prevKey stops at page 0.
        val page = params.key ?: 0

        // load data
        val resp = repository.loadUserImages(
            sortType,
            ascending,
            viewModel.userUuid.toString(),
            page,
            params.loadSize,
        )

        // log
        val category = LogCategory.CORE
        // The message is built and written only when the category's level value is 3 or lower.
        if (category.level.value <= 3) {
            // Falls back to LoggerDefault when no logger has been set.
            val logger = Logger.logger ?: LoggerDefault
            logger.debug(
                Logger.getTag(category, null),
                "load(${params.key}, ${params.loadSize}, true), nextPageNumber: $page, response: $resp",
                null
            )
        }

        // parse response
        return when(resp) {
            is BackupSuccess -> {
                // loadUserImages gives a loaded page as an ImagesResult.
                val result = resp.data as ImagesResult
                // Without SuccessState (e.g. ErrorState after a failed first page) the user details
                // are loaded again first.
                // The user is kept and only the metadata totals are replaced.
                if (viewModel.userState.value !is SuccessState) viewModel.loadUserDetails()
                // The identity read from the current SuccessState is reused for every attachment
                // mapped below.
                val oldUserIdentity = (viewModel.userState.value as SuccessState).userIdentity
                // A new SuccessState is assigned so that observers of userState see the updated
                // totals.
                viewModel.userState.value = SuccessState(
                    userIdentity = oldUserIdentity,
                    userMetadata = UserMetadata(
                        allImagesCount = result.userMetadata.allImagesCount,
                        allLikesSum = result.userMetadata.allLikesSum,
                        allViewsSum = result.userMetadata.allViewsSum,
                    )
                )

                // map data
                val images = result.images.map {
                    // Point id, name and icon are filled only when the image's parent is a
                    // MapPoint, and are null otherwise. State is converted by enum name, so
                    // valueOf throws IllegalArgumentException for a name that State does not
                    // declare.
                    BravaLioPhotoAttachment(
                        description = it.caption,
                        url = it.urlFull,
                        urlPreview = it.urlOverview,
                        created = it.takenAt,
                        uuid = it.id,
                        bravaLioId = (it.parent as? MapPoint)?.pointId,
                        bravaLioName = (it.parent as? MapPoint)?.pointName,
                        bravaLioIcon = (it.parent as? MapPoint)?.pointIcon,
                        userUuid = oldUserIdentity.uuid,
                        userName = oldUserIdentity.name,
                        userProfilePictureUrl = oldUserIdentity.avatarLink,
                        state = BravaLioPhotoAttachment.State.valueOf(it.state),
                        null,
                        viewsCount = it.viewsCount,
                        likesCount = it.likesCount,
                        liked = it.likedByUser,
                        reportId = it.reportId,
                    )
                }

                // build result
                PagingSource.LoadResult.Page(
                    data = images,
                    prevKey = page.minus(1).takeIf { page > 0 },
                    nextKey = if (images.isNotEmpty()) params.loadSize / pageSize + page else null
                )
            }
            is BackupError -> {
                // Only a failed first page marks the profile as errored; failures on later pages
                // leave the shown user state untouched.
                if (page == 0) {
                    viewModel.userState.value = ErrorState(resp.error)
                }
                // The backup error is wrapped in an exception so that Paging can report it through
                // its Error load state.
                PagingSource.LoadResult.Error(ExitLogException(resp.error))
            }
        }
    }
}
