package components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.ui6.AvatarKt
import app.ui6.AvatarSize
import app.ui6.ContentHolder

/**
 * Composable helpers of the screens' building blocks, in their compiled form (explicit composer,
 * changed flags and default-argument mask).
 */
object AppHelpers {

    /**
     * Draws an image of the app (a [app.ui6.ResourceImage] icon, a [app.ui6.ResIllustration]
     * illustration or any other [ContentHolder]): the image component [AvatarKt.AvatarImage],
     * which tints it from the theme and sizes it by [size] unless the modifier fixes the size.
     *
     * @param defaults bits of the arguments left to their defaults: 2 size (basic), 4 content
     * scale (fit), 8 description (none), 16 modifier (none)
     */
    @JvmStatic
    fun image(
        image: ContentHolder,
        size: AvatarSize?,
        contentScale: ContentScale?,
        contentDescription: String?,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        AvatarKt.AvatarImage(image, size, contentScale, contentDescription, modifier, composer, changed, defaults)
    }
}
