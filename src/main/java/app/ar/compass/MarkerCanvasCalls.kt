package app.ar.compass

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * The Compose calls of the AR marker overlay's Java drawing ([MarkerDrawing]) that take value-class
 * arguments under mangled JVM names Java cannot call, reached with the packed values Java holds,
 * as [RadarCanvasCalls] does for the radar: an image rectangle's offsets and sizes as two ints (x or
 * width in the high 32 bits), a Color as its long value, a TextUnit as its packed long.
 */
object MarkerCanvasCalls {

    /** [bitmap] as the image type that Compose canvases draw. */
    @JvmStatic
    fun image(bitmap: Bitmap): ImageBitmap = bitmap.asImageBitmap()

    /**
     * Draws the part of [image] at [srcOffset]/[srcSize] into [dstOffset]/[dstSize] of [canvas]
     * (stretched to fit), with [paint].
     */
    @JvmStatic
    fun drawImageRect(canvas: Canvas, image: ImageBitmap, srcOffset: Long, srcSize: Long, dstOffset: Long, dstSize: Long, paint: Paint) {
        canvas.drawImageRect(
            image,
            IntOffset(high(srcOffset), low(srcOffset)), IntSize(high(srcSize), low(srcSize)),
            IntOffset(high(dstOffset), low(dstOffset)), IntSize(high(dstSize), low(dstSize)),
            paint
        )
    }

    /** Sets the colour of [paint] ([color] as a Color's long value). */
    @JvmStatic
    fun setColor(paint: Paint, color: Long) {
        paint.color = Color(color.toULong())
    }

    /**
     * Lays [text] out in one style: [color], a font of [fontSize] (a TextUnit's packed value) and
     * [weight] (the font's own when null), in at most [maxLines] lines.
     */
    @JvmStatic
    fun measure(measurer: TextMeasurer, text: String, color: Long, fontSize: Long, weight: FontWeight?, maxLines: Int): TextLayoutResult =
        measure(measurer, AnnotatedString(text), color, fontSize, weight, maxLines)

    /** [measure] of a text that carries its own spans. */
    @JvmStatic
    fun measure(measurer: TextMeasurer, text: AnnotatedString, color: Long, fontSize: Long, weight: FontWeight?, maxLines: Int): TextLayoutResult =
        measurer.measure(
            text,
            TextStyle(color = Color(color.toULong()), fontSize = textUnit(fontSize), fontWeight = weight),
            maxLines = maxLines
        )

    /** Waits for taps on the pointer input area and hands each tap's position to [onTap]. */
    @JvmStatic
    suspend fun detectTaps(scope: PointerInputScope, onTap: (Offset) -> Unit) {
        scope.detectTapGestures(onTap = onTap)
    }

    /**
     * A TextUnit from its packed long (as Java gets `TextUnitKt.getSp(13)`): the value's float bits
     * in the low 32 bits, the unit in the high ones (1 sp, 2 em).
     */
    private fun textUnit(packed: Long): TextUnit {
        val value = Float.fromBits(low(packed))
        return when (packed ushr 32) {
            1L -> value.sp
            2L -> value.em
            else -> TextUnit.Unspecified
        }
    }

    private fun high(packed: Long): Int = (packed ushr 32).toInt()

    private fun low(packed: Long): Int = (packed and 0xFFFFFFFFL).toInt()
}
