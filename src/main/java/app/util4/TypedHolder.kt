package app.util4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.context.DisplayUtils
import app.context.FormatUtils
import scalebar.ScaleOrientation
import scalebar.StretchDirection
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * Draws a map scale bar; keeps the paints and the label text between draws.
 *
 * @param labelCapacity initial capacity of the label text buffer (20 by default, as the scale view uses)
 */
class TypedHolder(labelCapacity: Int = 20) {

    private val label = StringBuilder(labelCapacity)

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.SQUARE
        color = Color.BLACK
    }

    private val lineOutlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.SQUARE
        color = Color.WHITE
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }

    private val textOutlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    /**
     * Draws the scale bar onto [bitmap] (a rendered map image) at [pixelsPerMeter], in the scale
     * view's default placement: line at the bottom, growing from the left edge to the right.
     */
    fun drawOnBitmap(bitmap: Bitmap, pixelsPerMeter: Float) {
        drawScale2(Canvas(bitmap), pixelsPerMeter, ScaleOrientation.UP, StretchDirection.RIGHT)
    }

    /**
     * Draws the scale bar over the whole [canvas]: the longest round distance (1, 2 or 5 times a
     * power of ten metres) that fits the canvas width at [pixelsPerMeter], with end ticks and its
     * length as label. [direction] RIGHT anchors the bar at the left edge and grows it to the
     * right, LEFT the other way; [orientation] UP draws the ticks and the label above the line
     * (line at the bottom), DOWN below it (line at the top). Nothing is drawn for a resolution
     * that is not a positive number.
     */
    fun drawScale2(canvas: Canvas, pixelsPerMeter: Float, orientation: ScaleOrientation, direction: StretchDirection) {
        if (!(pixelsPerMeter > 0f) || pixelsPerMeter.isInfinite()) {
            return
        }
        val lineWidth = DisplayUtils.getDpPixels(2f)
        val outlineWidth = lineWidth + DisplayUtils.getDpPixels(2f)
        val padding = outlineWidth
        val tickHeight = DisplayUtils.getDpPixels(6f)
        val textSize = DisplayUtils.getDpPixels(12f)
        linePaint.strokeWidth = lineWidth
        lineOutlinePaint.strokeWidth = outlineWidth
        textPaint.textSize = textSize
        textOutlinePaint.textSize = textSize
        textOutlinePaint.strokeWidth = DisplayUtils.getDpPixels(3f)

        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        val maxLength = width - 2 * padding
        if (maxLength <= 0f) {
            return
        }

        // longest round distance that fits
        val maxMeters = maxLength / pixelsPerMeter.toDouble()
        val magnitude = 10.0.pow(floor(log10(maxMeters)))
        val meters = when {
            5 * magnitude <= maxMeters -> 5 * magnitude
            2 * magnitude <= maxMeters -> 2 * magnitude
            else -> magnitude
        }
        val length = (meters * pixelsPerMeter).toFloat()

        val startX: Float
        val endX: Float
        if (direction == StretchDirection.RIGHT) {
            startX = padding
            endX = padding + length
        } else {
            endX = width - padding
            startX = endX - length
        }
        val lineY: Float
        val tickY: Float
        if (orientation == ScaleOrientation.UP) {
            lineY = height - padding
            tickY = lineY - tickHeight
        } else {
            lineY = padding
            tickY = lineY + tickHeight
        }

        // line with end ticks, white outline below the black line
        for (paint in arrayOf(lineOutlinePaint, linePaint)) {
            canvas.drawLine(startX, lineY, endX, lineY, paint)
            canvas.drawLine(startX, lineY, startX, tickY, paint)
            canvas.drawLine(endX, lineY, endX, tickY, paint)
        }

        // label beside the anchored end, on the ticks' side of the line
        label.setLength(0)
        label.append(FormatUtils.lengthUnits.formatValue(meters, true))
        val text = label.toString()
        val gap = DisplayUtils.getDpPixels(4f)
        val textWidth = textPaint.measureText(text)
        val textX = if (direction == StretchDirection.RIGHT) startX + gap else endX - gap - textWidth
        val textY = if (orientation == ScaleOrientation.UP) {
            lineY - gap - textPaint.descent()
        } else {
            lineY + gap - textPaint.ascent()
        }
        canvas.drawText(text, textX, textY, textOutlinePaint)
        canvas.drawText(text, textX, textY, textPaint)
    }
}
