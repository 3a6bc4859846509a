package app.weather.ui

import android.graphics.Paint
import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContext
import com.patrykandpatrick.vico.core.cartesian.decoration.Decoration
import drawing.AppColors

/**
 * Marks where a new day starts on the hourly chart: a thin vertical line, under the layers, at
 * each x of [dayOffsets] (the chart's hour offsets, see WeatherFragment.getHourOffset). A line
 * that would fall within half of [labelWidth] (px) of the layer's left or right edge is left out,
 * so that it does not run into the edge labels of the axes.
 */
class DayDecoration(
    private val labelWidth: Float,
    private val dayOffsets: List<Double>
) : Decoration {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    override fun drawUnderLayers(context: CartesianDrawingContext) {
        if (dayOffsets.isEmpty()) {
            return
        }
        val bounds = context.layerBounds
        val dimensions = context.layerDimensions
        val ranges = context.ranges
        val direction = context.layoutDirectionMultiplier
        // Where x = minX lies on the canvas, as Vico's own layers compute it.
        val start = (if (context.isLtr) bounds.left else bounds.right) +
            direction * dimensions.startPadding - context.scroll
        paint.color = AppColors.inactive()
        paint.strokeWidth = context.dpToPx(1f)
        val margin = labelWidth / 2f
        for (offset in dayOffsets) {
            val x = start + direction * dimensions.xSpacing * ((offset - ranges.minX) / ranges.xStep).toFloat()
            if (x < bounds.left + margin || x > bounds.right - margin) {
                continue
            }
            context.canvas.drawLine(x, bounds.top, x, bounds.bottom, paint)
        }
    }
}
