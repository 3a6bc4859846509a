/*
 * Draws the averaged fix and every collected location around it. The average sits at the view
 * centre, and each location is placed by PathUtils.project with one scale shared by both axes. A
 * scale bar along the bottom edge is labelled with the distance it spans. Callers set result and
 * locations and then call invalidate. When there is no result, or the locations do not spread on
 * both axes, only a searching label is drawn. onDraw changes the style and color of pointPaint as
 * it goes and resets them before drawing anything.
 */
package com.dradenia.android.library.stabilizedGps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.dispatch14.ClusterSummary
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import geometry.LocationUtils
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import app.dispatch20.PathUtils
import app.graphics.ThemeColors
import ui.units.UnitDistance
import ui.units.UnitFormatter
import kotlin.math.min

class StabilizedGpsCanvas @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Current GPS averaging results.
     */
    var result: ClusterSummary? = null

    /**
     * Current list of all locations.
     */
    var locations = emptyArray<Location>()

    /**
     * Formatting object for distance output value.
     */
    private val numberFormat = UnitDistance().apply {
        // One decimal in the app's length scale, used for the scale bar label.
        scale = FormatUtils.lengthUnits.scale
        digits = 1
    }

    /**
     * Points paint.
     */
    private val pointPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        strokeWidth = 1f
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        textSize = ResourceUtils.getDimenPixels(R.dimen.text_size_body_1).toFloat()
    }

    /**
     * Lines paint.
     */
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Used for the scale bar lines and its distance label.
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = 1f
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        textSize = ResourceUtils.getDimenPixels(R.dimen.text_size_body_1).toFloat()
    }

    /**
     * Main render method.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // prepare initial params
        val halfWidth = width / 2f
        val halfHeight = height / 2f
        val r = result
        // The last pass leaves the paint stroked; the searching label is drawn filled in black.
        pointPaint.style = Paint.Style.FILL
        pointPaint.color = Color.BLACK
        // A null result means nothing has been averaged yet.
        if (r == null) {
            canvas.drawText(ResourceUtils.getStringRes(R.string.searching), halfWidth, halfHeight, pointPaint)
            return
        }

        // center of the computed average
        val centerLat = r.location.E0
        val centerLng = r.location.Z
        // Bounds start at opposite infinities so the first location sets both min and max. With an
        // empty array they stay infinite and the ranges come out negative; a single location gives
        // ranges of zero. The check below catches both cases.
        var minLat: Double = Double.POSITIVE_INFINITY
        var minLng: Double = Double.POSITIVE_INFINITY
        var maxLat: Double = Double.NEGATIVE_INFINITY
        var maxLng: Double = Double.NEGATIVE_INFINITY

        // calculate bounds
        for (p in locations) {
            minLat = Math.min(p.E0, minLat)
            maxLat = Math.max(p.E0, maxLat)

            minLng = Math.min(p.Z, minLng)
            maxLng = Math.max(p.Z, maxLng)
        }
        val latRange = maxLat - minLat
        val lngRange = maxLng - minLng
        // Without a spread on both axes there is nothing to scale yet.
        if (latRange <= 0.0 || lngRange <= 0.0) {
            canvas.drawText(ResourceUtils.getStringRes(R.string.searching), halfWidth, halfHeight, pointPaint)
            return
        }
        // Half the smaller ratio of view size to coordinate range, so the spread fits within half
        // the view. For example, width 800 over an E0 range of 0.0004 and height 600 over a Z
        // range of 0.0003 both give 2,000,000, which becomes 1,000,000.
        val scale = min(
            width  / latRange,
            height / lngRange
        ) * 0.5

        // project bounds to screen and compute step of the scale bar
        val leftX = PathUtils.project(minLat, centerLat, scale, halfWidth.toDouble())
        val rightX = PathUtils.project(maxLat, centerLat, scale, halfWidth.toDouble())
        val lineTop = LocationUtils.computeDistance(minLat, maxLng, maxLat, maxLng)
        val topY = PathUtils.project(centerLng, maxLng, scale, halfHeight.toDouble())
        val bottomY = PathUtils.project(centerLng, minLng, scale, halfHeight.toDouble())
        val lineLeft = LocationUtils.computeDistance(minLat, minLng, minLat, maxLng)
        // Averages pixels per distance unit over the box's vertical and horizontal edges. For
        // example, 400 px over 20 and 300 px over 15 give 20, so with width 800 and pad 20 the 760
        // px bar reads 38.
        val stepDiff = (((bottomY - topY) / lineLeft
                + (rightX - leftX) / lineTop) / 2.0)
        val pad = ResourceUtils.getDimenPixels(R.dimen.component_padding_half).toFloat()

        // draw base line under
        canvas.drawLine(pad, height - pad, width - pad, height - pad, linePaint)
        canvas.drawLine(pad, height - pad * 1.5f, pad, height - pad * 0.5f, linePaint)
        canvas.drawLine(width - pad, height - pad * 1.5f, width - pad, height - pad * 0.5f, linePaint)
        canvas.drawText(
                numberFormat.formatSpannable((width - 2 * pad) / stepDiff).toString(),
                width / 2f, height - 2 * pad, linePaint
        )

        // draw all locations
        pointPaint.style = Paint.Style.FILL
        pointPaint.color = Color.RED
        // Each location is a 3 dp red dot, projected with the same scale and centre as the bounds
        // above.
        for (p in locations) {
            canvas.drawCircle(
                    PathUtils.project(p.E0, centerLat, scale, halfWidth.toDouble()).toFloat(),
                    PathUtils.project(centerLng, p.Z, scale, halfHeight.toDouble()).toFloat(),
                DisplayUtils.getDpPixels(3f),
                pointPaint
            )
        }

        // draw center of computed average center
        pointPaint.style = Paint.Style.FILL
        pointPaint.color = ThemeColors.getAccentColor()
        canvas.drawCircle(halfWidth.toFloat(), halfHeight.toFloat(), DisplayUtils.getDpPixels(5f), pointPaint)
        pointPaint.style = Paint.Style.STROKE
        pointPaint.color = Color.BLACK
        canvas.drawCircle(halfWidth.toFloat(), halfHeight.toFloat(), DisplayUtils.getDpPixels(5f), pointPaint)
    }
}
