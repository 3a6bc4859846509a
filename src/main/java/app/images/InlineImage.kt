package app.images

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import app.ui6.ContentHolder

/**
 * Draws an image holder inside an inline-text placeholder: the holder's painter (its start
 * slot) fills the placeholder box, tinted by the color its end slot yields when that color is
 * specified. A holder whose start slot yields no painter (a remote image still loading) draws
 * nothing.
 */
@Composable
fun InlineImage(image: ContentHolder) {
    @Suppress("UNCHECKED_CAST")
    val painterSlot = image.start as Function2<Composer, Int, Any?>
    val painter = painterSlot(currentComposer, 0) as? Painter ?: return
    @Suppress("UNCHECKED_CAST")
    val tintSlot = image.end as Function2<Composer, Int, Any?>?
    val tint = tintSlot?.invoke(currentComposer, 0) as? Color
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Fit,
        colorFilter = if (tint != null && tint.isSpecified) ColorFilter.tint(tint) else null
    )
}
