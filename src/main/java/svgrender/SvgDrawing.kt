package svgrender

import android.graphics.Canvas
import android.graphics.RectF
import com.caverock.androidsvg.SVG
import rendering.ScaleOptions
import kotlin.math.ceil
import kotlin.math.max

/**
 * A parsed SVG document together with the scale it is drawn at.
 */
class SvgDrawing(val svg: SVG, val options: ScaleOptions) {

    /** Document width in user units: the width attribute, else the viewBox width. */
    private val documentWidth: Float
        get() {
            val w = svg.documentWidth
            if (w > 0f) return w
            val box: RectF? = svg.documentViewBox
            return box?.width() ?: 0f
        }

    /** Document height in user units: the height attribute, else the viewBox height. */
    private val documentHeight: Float
        get() {
            val h = svg.documentHeight
            if (h > 0f) return h
            val box: RectF? = svg.documentViewBox
            return box?.height() ?: 0f
        }

    /** Scaled width in pixels, at least 1. */
    val width: Int
        get() = max(1, ceil(documentWidth * options.scale).toInt())

    /** Scaled height in pixels, at least 1. */
    val height: Int
        get() = max(1, ceil(documentHeight * options.scale).toInt())

    /** Draws the whole document into the canvas, filling width x height pixels. */
    fun draw(canvas: Canvas) {
        svg.renderToCanvas(canvas, RectF(0f, 0f, width.toFloat(), height.toFloat()))
    }
}
