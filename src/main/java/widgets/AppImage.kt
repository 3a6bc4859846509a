package widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui6.ContentHolder
import app.ui6.RemoteUriImage

/**
 * The size [AppImage] gives its image: [DEFAULT] is the 24 dp icon size, which a size the
 * modifier fixes still overrides; [UNSPECIFIED] leaves the size to the modifier alone.
 */
enum class IconSize(val size: Dp) {
    DEFAULT(24.dp),
    UNSPECIFIED(Dp.Unspecified)
}

/**
 * [image] (a resource, bitmap, drawable or remote image) drawn by [contentScale] into [modifier]'s
 * bounds, tinted when the holder's end slot yields a specified colour. Draws nothing while the
 * start slot yields no painter (a remote image not loaded yet).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AppImage(
    image: ContentHolder,
    modifier: Modifier = Modifier,
    size: IconSize = IconSize.DEFAULT,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = null
) {
    val painter = (image.start as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Painter ?: return
    val tint = (image.end as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Color
    Image(
        painter,
        contentDescription,
        if (size == IconSize.UNSPECIFIED) modifier else modifier.size(size.size),
        contentScale = contentScale,
        colorFilter = if (tint != null && tint.isSpecified) ColorFilter.tint(tint) else null
    )
}

/** The image at [uri] (a web address), loaded when shown. */
fun UriImage(uri: String): ContentHolder = RemoteUriImage(uri)
