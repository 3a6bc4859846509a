package app.weather.ui

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale

/**
 * The built case of the first commit's merged PointDetailsAction (its kind 4; the other kinds stay in
 * PointDetailsAction.kt as PointDetailsActionUnbuiltCases, out of the build).
 *
 * The draw-with-content block that FolderActions hands to its cache draw scope: it draws the
 * content, then, while [enabled] answers true, [image] tinted by [colorFilter], flipped
 * horizontally around the centre when [mirrored].
 */
class PointDetailsAction(
    val enabled: () -> Any?,
    val mirrored: Boolean,
    val image: ImageBitmap,
    val colorFilter: ColorFilter
) : (ContentDrawScope) -> Unit {

    override fun invoke(drawScope: ContentDrawScope) {
        drawScope.drawContent()
        // Nothing is drawn over the content when enabled returns false.
        if (enabled() as Boolean) {
            if (mirrored) {
                // draw flipped horizontally around the center; scale restores the canvas after
                drawScope.scale(-1.0f, 1.0f, drawScope.center) {
                    drawImage(image, colorFilter = colorFilter)
                }
            } else {
                drawScope.drawImage(image, colorFilter = colorFilter)
            }
        }
    }
}
