package app.images

import com.dradenia.android.library.loMedia.domain.model.dto.Image
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata

/**
 * One loaded page of a user's images: the user's totals and the images of the page, as
 * loadImagesCoroutine converts them from the server's GetImagesResponse.
 *
 * @param userMetadata totals over all the user's images
 * @param images images of the loaded page
 */
data class ImagesResult(
    val userMetadata: UserMetadata,
    val images: List<Image>
)
