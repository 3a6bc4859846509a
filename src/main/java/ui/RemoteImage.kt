package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.ui6.AvatarKt
import app.ui6.AvatarSize
import app.ui6.ContentHolder

/**
 * Draws [image] (for the About header a [app.ui6.RemoteUriImage], loaded from its uri) through the
 * app's image composable [AvatarKt.AvatarImage]: at width [size] ([AvatarSize.UNSPECIFIED] keeps
 * the size [modifier] gives), scaled into its bounds by [contentScale], with no content
 * description.
 */
@Composable
fun RemoteImage(
    image: ContentHolder,
    size: AvatarSize,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
) {
    // Defaults mask 8: only the content description is left at its default (null).
    AvatarKt.AvatarImage(image, size, contentScale, null, modifier, currentComposer, 0, 8)
}
