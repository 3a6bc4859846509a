@file:JvmName("DrawLines")

package app.ui6

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * DrawScope's line call for the Java draw lambdas of this package (DrawLambda): Compose's drawLine
 * takes value-class arguments (Color, Offset) under a mangled JVM name that Java cannot call, so it
 * is reached here with the packed values Java holds: a colour as its long value, an offset as two
 * floats' bits (x in the high 32 bits, y in the low 32 bits, as DrawScopeSizes packs a size).
 */
fun drawLine(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float) {
    // from its callers: the first commit calls drawLine's defaults entry with mask 496 (cap, path
    // effect, alpha, colour filter and blend mode left at their defaults).
    scope.drawLine(Color(color.toULong()), unpackOffset(start), unpackOffset(end), strokeWidth)
}

private fun unpackOffset(packed: Long): Offset =
    Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits((packed and 0xFFFFFFFFL).toInt()))
