/*
 * A text span that applies a fill or stroke style to the paint as the text is drawn. Stroke styles
 * copy their width, miter limit, join, cap and path effect onto the TextPaint, and any other style
 * is reported.
 */
package text.span2

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import app.layout.compose.ErrorReporter
import graphics.style.FillStyle
import graphics.style.PaintStyle
import graphics.style.StrokeStyle

class PaintStyleSpan(private val paintStyle: PaintStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint?) {
        // With a null paint there is nothing to update.
        tp ?: return
        if (paintStyle == FillStyle.instance) {
            tp.style = Paint.Style.FILL
        }
        else if (paintStyle is StrokeStyle) {
            val strokeStyle = paintStyle as StrokeStyle
            tp.style = Paint.Style.STROKE
            tp.strokeWidth = strokeStyle.width
            tp.strokeMiter = strokeStyle.miter
            // Join codes 0, 1 and 2 map to MITER, ROUND and BEVEL; any other code, such as 5,
            // falls back to MITER.
            tp.strokeJoin = when(strokeStyle.join) {
                0 -> Paint.Join.MITER
                1 -> Paint.Join.ROUND
                2 -> Paint.Join.BEVEL
                else -> Paint.Join.MITER
            }

            // Cap codes map the same way, and unknown codes become BUTT.
            tp.strokeCap = when(strokeStyle.cap) {
                0 -> Paint.Cap.BUTT
                1 -> Paint.Cap.ROUND
                2 -> Paint.Cap.SQUARE
                else -> Paint.Cap.BUTT
            }
            // A null effect clears any path effect left on the paint.
            tp.pathEffect = strokeStyle.pathEffect?.effect
        } else {
            // The paint is left unchanged here.
            ErrorReporter.reportUnknown()
        }
    }
}
