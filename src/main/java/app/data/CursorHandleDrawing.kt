@file:JvmName("CursorHandleDrawing")

package app.data

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate

/**
 * The parts of the text cursor handle's cached drawing (DatabaseQueryAction kind 14, built by
 * CardUtils.cardContent) that Java can't write against Compose's value classes: the width of the
 * drawing area, and the drawing itself.
 */

/** Width of the area [scope] draws in; the handle's radius is half of it. */
fun cacheDrawWidth(scope: CacheDrawScope): Float = scope.size.width

/**
 * Draws the content and then the handle [image] (a quarter-rounded teardrop of [radius]) tinted
 * with the packed color [tint], shifted right by [radius] and turned by 45 degrees about its
 * top-left corner, so that the handle's point sits under the cursor.
 */
fun drawHandleImage(scope: CacheDrawScope, radius: Float, image: ImageBitmap, tint: Long): DrawResult {
    val colorFilter = ColorFilter.tint(Color(tint.toULong()))
    return scope.onDrawWithContent {
        drawContent()
        translate(left = radius) {
            rotate(degrees = 45f, pivot = Offset.Zero) {
                drawImage(image = image, colorFilter = colorFilter)
            }
        }
    }
}
