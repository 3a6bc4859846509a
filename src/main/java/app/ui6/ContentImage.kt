package app.ui6

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/**
 * [image] drawn as a picture filling [modifier]'s bounds (scaled to fit, aspect kept): the painter
 * its start slot yields, tinted only when its end slot yields a specified color. Draws nothing while
 * the start slot yields no painter (a remote image not loaded yet).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ContentImage(image: ContentHolder, modifier: Modifier = Modifier, contentDescription: String? = null) {
    val painter = (image.start as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Painter ?: return
    val tint = (image.end as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Color
    Image(
        painter,
        contentDescription,
        modifier,
        contentScale = ContentScale.Fit,
        colorFilter = if (tint != null && tint.isSpecified) ColorFilter.tint(tint) else null
    )
}
