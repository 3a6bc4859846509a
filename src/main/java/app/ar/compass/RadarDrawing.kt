package app.ar.compass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * DrawScope calls for the radar's Java drawing code: Compose's drawing functions take value-class
 * arguments (Color, Offset) under mangled JVM names that Java cannot call, so they are reached
 * here with the packed values Java holds (a Color as its long value, an Offset as two floats'
 * bits: x in the high 32 bits, y in the low 32 bits).
 */
object RadarDrawing {

    /**
     * A straight line from [start] to [end] of [strokeWidth] pixels in [color], with the default
     * butt cap, no path effect, full alpha, no colour filter and the default blend mode.
     */
    @JvmStatic
    fun drawLine(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float) {
        scope.drawLine(Color(color.toULong()), unpack(start), unpack(end), strokeWidth)
    }

    private fun unpack(packed: Long): Offset =
        Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits((packed and 0xFFFFFFFFL).toInt()))
}
