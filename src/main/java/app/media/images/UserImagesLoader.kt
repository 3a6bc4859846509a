package app.media.images

import app.api.RetrofitFactory
import app.resource.BackupResult
import com.dradenia.android.library.loMedia.domain.model.dto.SortType

/**
 * Loads one page of images: [BackupSuccess][app.resource.BackupSuccess] holding an
 * [ImagesResult][app.images.ImagesResult], or a BackupError when the call fails (the exception
 * is turned into the error by [RetrofitFactory.executeSuspend]).
 *
 * The parameters are those of [loadImagesCoroutine], in the same order.
 */
suspend fun HolderPair.loadUserImages(
    sortType: SortType,
    userOnly: Boolean,
    query: String,
    offset: Int,
    pageSize: Int
): BackupResult = RetrofitFactory.executeSuspend(
    loadImagesCoroutine(this, sortType, userOnly, query, offset, pageSize)
)
