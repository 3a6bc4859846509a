package app.dashboard.edit

import androidx.annotation.DimenRes
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.dimensionResource
import app.geocaching.DispatchLambda
import app.imagecache.ImageCache
import app.imagecache.ImageLoaderHolder
import coil3.request.ImageRequest
import coil3.toBitmap
import kotlinx.coroutines.CoroutineScope

/**
 * ComposeContentLambda kind 9: material3's modal drawer sheet for [drawerState], [menuWidth] wide
 * plus the start and end system-bar insets, with square corners and no insets of its own. Its
 * [content] gets the action that closes the drawer and then runs [onClose] (DispatchLambda kind
 * 25, as ComposeContentLambda kind 8 hands it to its content).
 */
@Suppress("UNCHECKED_CAST")
internal fun modalDrawerSheet(
    drawerState: DrawerState,
    content: ComposableLambda,
    scope: CoroutineScope,
    onClose: () -> Unit,
    @DimenRes menuWidth: Int,
    composer: Composer,
) {
    val body = @Composable {
        val insets = WindowInsets.systemBars.asPaddingValues()
        val direction = LocalLayoutDirection.current
        val width = dimensionResource(menuWidth) + insets.calculateStartPadding(direction) +
            insets.calculateEndPadding(direction)
        ModalDrawerSheet(
            drawerState = drawerState,
            modifier = Modifier.width(width),
            drawerShape = RectangleShape,
            windowInsets = WindowInsets(0, 0, 0, 0),
        ) {
            val closeAction = remember(scope, drawerState, onClose) {
                DispatchLambda(25, scope, drawerState, onClose)
            }
            content.invoke(closeAction, currentComposer, 0)
        }
    }
    (body as Any as Function2<Composer, Int, Any?>).invoke(composer, 1)
}

/**
 * ComposeContentLambda kind 10: a painter of [request] drawn by the app's Coil loader (ImageCache).
 * It paints nothing while the image loads, then the loaded image, or the request's error or
 * fallback image when loading fails; a new request loads again.
 */
@Suppress("UNCHECKED_CAST")
internal fun rememberRequestPainter(request: ImageRequest, composer: Composer): Painter {
    val body = @Composable {
        val loader = (ImageLoaderHolder.getLoader() as ImageCache).imageLoader
        val painter = produceState<Painter>(ColorPainter(Color.Transparent), request, loader) {
            val image = loader.execute(request).image
            if (image != null) {
                value = BitmapPainter(image.toBitmap().asImageBitmap())
            }
        }
        painter.value
    }
    return (body as Any as Function2<Composer, Int, Painter>).invoke(composer, 0)
}
