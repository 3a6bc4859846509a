package app.ar.compass

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The DrawScope, DrawContext and TextMeasurer calls of the radar's Java draw callback
 * ([RadarCompassCanvas]): Compose takes value-class arguments (Color, Offset, Size, Dp) under
 * mangled JVM names that Java cannot call, so they are reached here with the packed values Java
 * holds (a Color as its long value; an Offset or Size as two floats' bits, x or width in the high 32
 * bits; a text layout's size as two ints, width in the high 32 bits), as [RadarDrawing] does for
 * lines.
 */
object RadarCanvasCalls {

    /** [dp] density-independent pixels in pixels of [density]. */
    @JvmStatic
    fun px(density: Density, dp: Float): Float = with(density) { dp.dp.toPx() }

    /** A filled circle of [radius] around [center] in [color]. */
    @JvmStatic
    fun circle(scope: DrawScope, color: Long, radius: Float, center: Long) {
        scope.drawCircle(Color(color.toULong()), radius, unpack(center))
    }

    /** A circle outline of [radius] around [center], [strokeWidth] pixels wide, in [color]. */
    @JvmStatic
    fun ring(scope: DrawScope, color: Long, radius: Float, center: Long, strokeWidth: Float) {
        scope.drawCircle(Color(color.toULong()), radius, unpack(center), style = Stroke(strokeWidth))
    }

    /** The size of the drawing area, packed as the radar code holds it. */
    @JvmStatic
    fun size(context: DrawContext): Long = packSize(context.size)

    /** Rotates what is drawn next by [degrees] (clockwise) around [pivot]. */
    @JvmStatic
    fun rotate(context: DrawContext, degrees: Float, pivot: Long) {
        context.transform.rotate(degrees, unpack(pivot))
    }

    /** Sets the drawing area's size back to [size] (packed as [size] returns it). */
    @JvmStatic
    fun setSize(context: DrawContext, size: Long) {
        context.size = unpackSize(size)
    }

    /**
     * Undoes the canvas state saved before a transform and sets the area's size back, the end of a
     * transform block that failed.
     */
    @JvmStatic
    fun restore(context: DrawContext, size: Long) {
        context.canvas.restore()
        setSize(context, size)
    }

    /**
     * An oval filling [topLeft]/[size], painted with a sweep gradient around [center]: [colors]
     * (Color long values) at the fractions of the turn in [stops], in the same order.
     */
    @JvmStatic
    fun sweepOval(scope: DrawScope, center: Long, colors: LongArray, stops: FloatArray, topLeft: Long, size: Long) {
        val colorStops = Array(colors.size) { stops[it] to Color(colors[it].toULong()) }
        scope.drawOval(Brush.sweepGradient(*colorStops, center = unpack(center)), unpack(topLeft), unpackSize(size))
    }

    /**
     * A filled arc of the oval in [topLeft]/[size], from [startAngle] over [sweepAngle] degrees,
     * closed through the centre when [useCenter] is set.
     */
    @JvmStatic
    fun arc(scope: DrawScope, color: Long, startAngle: Float, sweepAngle: Float, useCenter: Boolean, topLeft: Long, size: Long) {
        scope.drawArc(Color(color.toULong()), startAngle, sweepAngle, useCenter, unpack(topLeft), unpackSize(size))
    }

    /** A filled rectangle at [topLeft] of [size] with corners of [cornerRadii] (x and y packed). */
    @JvmStatic
    fun roundRect(scope: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadii: Long) {
        val corner = unpack(cornerRadii)
        scope.drawRoundRect(Color(color.toULong()), unpack(topLeft), unpackSize(size), CornerRadius(corner.x, corner.y))
    }

    /** Lays [text] out in one style: [color] and a font of [fontSizeSp] sp. */
    @JvmStatic
    fun measure(measurer: TextMeasurer, text: AnnotatedString, color: Long, fontSizeSp: Float): TextLayoutResult =
        measurer.measure(text, TextStyle(color = Color(color.toULong()), fontSize = fontSizeSp.sp))

    /** The width (high 32 bits) and height (low 32 bits) of a laid-out text. */
    @JvmStatic
    fun textSize(layout: TextLayoutResult): Long =
        (layout.size.width.toLong() shl 32) or (layout.size.height.toLong() and 0xFFFFFFFFL)

    /** Draws a laid-out text with its top left corner at [topLeft]. */
    @JvmStatic
    fun text(scope: DrawScope, layout: TextLayoutResult, topLeft: Long) {
        scope.drawText(layout, topLeft = unpack(topLeft))
    }

    private fun unpack(packed: Long): Offset =
        Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits((packed and 0xFFFFFFFFL).toInt()))

    private fun unpackSize(packed: Long): Size =
        Size(Float.fromBits((packed ushr 32).toInt()), Float.fromBits((packed and 0xFFFFFFFFL).toInt()))

    private fun packSize(size: Size): Long =
        (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xFFFFFFFFL)
}
