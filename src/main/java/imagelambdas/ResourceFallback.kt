package imagelambdas

import androidx.appcompat.content.res.AppCompatResources
import coil3.Image
import coil3.asImage
import coil3.request.ImageRequest

/**
 * Fallback image factory of an image request: the drawable resource [resId], loaded in the
 * request's context (the same thing coil's fallback(drawableRes) builds). A resource that does
 * not resolve gives no fallback image.
 */
class ResourceFallback(
    private val resId: Int,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : (ImageRequest) -> Image? {

    override fun invoke(request: ImageRequest): Image? {
        return AppCompatResources.getDrawable(request.context, resId)?.asImage()
    }
}
