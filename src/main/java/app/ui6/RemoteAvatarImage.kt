@file:JvmName("RemoteAvatarImages")

package app.ui6

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import zoom.ZoomHandler

/**
 * The remote image of AvatarKt.AvatarImage (a RemoteUriImage, whose loading style is a
 * RemoteLoadingStyle). [painter] is what the image's content gives: the painter of the image that
 * the app's image loader loads (ContentFactory kind 27), a transparent ColorPainter until the
 * image is there. It is drawn like the local images, with [contentDescription], [modifier],
 * [contentScale] and [colorFilter]; while it loads, [loadingContent] (the loading style's overlay,
 * ComponentsKt.defaultContentLambda or closeContentLambda; null for none) covers it. Once the image
 * is loaded, a zoomable image's [zoomHandler] gets the image's own size.
 */
@Composable
fun RemoteAvatarImage(
    painter: Any,
    contentDescription: String?,
    modifier: Modifier,
    contentScale: ContentScale,
    colorFilter: ColorFilter?,
    loadingContent: ComposableLambda?,
    zoomHandler: ZoomHandler?,
) {
    val remotePainter = painter as Painter
    val loading = remotePainter is ColorPainter
    if (zoomHandler != null && !loading) {
        SideEffect { zoomHandler.setContentSize(remotePainter.intrinsicSize) }
    }
    Box(contentAlignment = Alignment.Center) {
        Image(remotePainter, contentDescription, modifier, Alignment.Center, contentScale, 1f, colorFilter)
        if (loading && loadingContent != null) {
            Box(Modifier.matchParentSize()) {
                loadingContent.invoke(this, remotePainter, currentComposer, 0)
            }
        }
    }
}
