@file:JvmName("PainterBridges")

package app.ui6

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter as ComposePainter
import graphics.painter.Painter as ProjectPainter

/**
 * The two painter types that meet in AvatarKt: the images' painters are Compose's
 * ([ContentHolder.start] gives painterResource, a bitmap or the remote image's painter), while
 * SafePainter, written in Java, extends the project's own [ProjectPainter] (Java cannot implement
 * Compose's Painter, whose size member has a mangled JVM name). These bridges carry one into the
 * other.
 */

/** The Compose painter [painter] (passed untyped by the Java callers) as the project's Painter. */
fun fromCompose(painter: Any): ProjectPainter = ComposePainterSource(painter as ComposePainter)

/** The project's [painter] as a Compose painter, for foundation's Image. */
fun toCompose(painter: ProjectPainter): ComposePainter = ProjectPainterAdapter(painter)

/**
 * Draws the Compose [painter] for the project's Painter: the size is the Compose painter's
 * intrinsic size packed as the project's Painter packs it (width bits high, height bits low).
 * Alpha and the colour filter stay with the project's Painter.draw, which draws this one into a
 * layer when they are set.
 */
class ComposePainterSource(val painter: ComposePainter) : ProjectPainter() {

    override fun getIntrinsicSize(): Long = packSize(painter.intrinsicSize)

    override fun onDraw(drawScope: DrawScope) {
        with(painter) { drawScope.draw(drawScope.size) }
    }
}

/**
 * Compose's Painter drawing the project's [painter] at the size of the draw scope, with the alpha
 * and colour filter that Compose hands in (Image passes its alpha and colorFilter this way).
 */
class ProjectPainterAdapter(val painter: ProjectPainter) : ComposePainter() {
    private var drawAlpha = 1f
    private var drawColorFilter: ColorFilter? = null

    override val intrinsicSize: Size
        get() {
            val packed = painter.getIntrinsicSize()
            // 9205357640488583168L is the packed form of an unspecified size
            if (packed == 9205357640488583168L) return Size.Unspecified
            return Size(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
        }

    override fun applyAlpha(alpha: Float): Boolean {
        drawAlpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawColorFilter = colorFilter
        return true
    }

    override fun DrawScope.onDraw() {
        painter.draw(this, packSize(size), drawAlpha, drawColorFilter)
    }
}

private fun packSize(size: Size): Long {
    if (size == Size.Unspecified) return 9205357640488583168L
    return (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xffffffffL)
}
