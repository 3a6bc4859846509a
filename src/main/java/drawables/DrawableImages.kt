package drawables

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ui6.DrawableImage

/**
 * The drawable [resId] as an image holder (tinted in the secondary colour, [DrawableImage]'s
 * default), loaded once per composition place.
 */
@Composable
fun rememberDrawableImage(resId: Int): DrawableImage {
    val context = LocalContext.current
    return remember(context, resId) {
        DrawableImage(requireNotNull(AppCompatResources.getDrawable(context, resId)) { "no drawable $resId" })
    }
}
