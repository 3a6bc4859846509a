/*
 * Draws a GPS track's recent positions around the current fix, with the fix pinned at the view
 * centre and a scale bar along the bottom edge. Callers set fix and locations, and onDraw reads
 * them. It shows the searching label until there is a fix and the track has a spread on both axes.
 * After that it derives one pixels-per-degree ratio from the track bounds and projects each point
 * relative to the fix through ScreenProjection. The two paints are shared by all drawing steps, so
 * each step sets style and colour before it draws.
 */
package com.dradenia.locus.feature.stabilizedGps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import format.DistanceFormatter
import geo.GeoDistance
import geometry.ScreenProjection
import gps.GpsFix
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import app.context.ResourceUtils
import helpers.UiViewUtils
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import o.ThemeColors

/**
 * Canvas displays stabilized GPS.
 */
class StabilizedGpsCanvas @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attributeSet, defStyleAttr) {

    // formatter for distance
    val distanceFormatter = DistanceFormatter().apply {
        // Units are copied once, when the view is built, so a later change on the shared formatter
        // does not reach this instance.
        this.units = UiViewUtils.getDistanceFormatter().units
        this.precision = 1
    }

    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
        this.strokeWidth = 1f
        this.color = Color.BLACK
        this.textAlign = Paint.Align.CENTER
        this.textSize = ResourceUtils.getDimenPixels(R.dimen.text_size_body_1).toFloat()
    }

    val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL_AND_STROKE
        this.strokeWidth = 1f
        this.color = Color.BLACK
        this.textAlign = Paint.Align.CENTER
        this.textSize = ResourceUtils.getDimenPixels(R.dimen.text_size_body_1).toFloat()
    }

    // GPS fix data to draw current location and scale
    var fix: GpsFix? = null

    /**
     * Every point feeds the bounds and the scale, so an empty or single-point array keeps the view
     * on the searching label.
     */
    var locations: Array<Location> = arrayOf()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f

        // check that some fix exists
        val df = fix
        // The last pass leaves the paint stroked; the searching label is drawn filled in black.
        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.BLACK
        if (df == null) {
            canvas.drawText(ResourceUtils.getStringRes(R.string.searching), centerX, centerY, textPaint)
            return
        }

        val location = df.location
        val locLon = location.longitude
        val locLat = location.latitude

        // get maximum offset of track
        var maxLon = Double.NEGATIVE_INFINITY
        var minLon = Double.POSITIVE_INFINITY
        var maxLat = Double.NEGATIVE_INFINITY
        var minLat = Double.POSITIVE_INFINITY

        // With an empty array the bounds stay at the infinities, so both spans below are negative
        // and the searching label is drawn.
        locations.forEach {
            minLon = minOf(it.longitude, minLon)
            maxLon = maxOf(it.longitude, maxLon)
            minLat = minOf(it.latitude, minLat)
            maxLat = maxOf(it.latitude, maxLat)
        }

        // Without a spread on both axes there is nothing to scale yet.
        if (maxLon - minLon <= 0.0 || maxLat - minLat <= 0.0) {
            canvas.drawText(ResourceUtils.getStringRes(R.string.searching), centerX, centerY, textPaint)
            return
        }

        // Example for the ratio below: a 1000 x 800 view with a track spanning 0.01° of longitude
        // and 0.02° of latitude gives min(100000, 40000) * 0.5 = 20000 px per degree, so the track
        // fills half of the tighter axis.
        val screenW = width.toDouble()
        val screenH = height.toDouble()

        // get ratio to display image in maximum possible scale
        val ratio = minOf(
            screenW / (maxLon - minLon),
            screenH / (maxLat - minLat)) * 0.5

        // get screen coordinates of target
        val screenX = ScreenProjection.toScreen(minLon, locLon, ratio, centerX.toDouble())
        val screenMaxX = ScreenProjection.toScreen(maxLon, locLon, ratio, centerX.toDouble())

        // Ground distance along the track's top edge, between the extreme longitudes at maxLat; it
        // pairs with the screen span of those same longitudes.
        val distH = GeoDistance.compute(minLon, maxLat, maxLon, maxLat)

        val screenY = ScreenProjection.toScreen(locLat, maxLat, ratio, centerY.toDouble())
        val screenMaxY = ScreenProjection.toScreen(locLat, minLat, ratio, centerY.toDouble())
        val distV = GeoDistance.compute(minLon, minLat, minLon, maxLat)

        // Pixels per GeoDistance unit, averaged over the horizontal and vertical spans so that
        // both axes set the one scale.
        val ratioPixels = (
                (screenMaxX - screenX) / distH +
                        (screenMaxY - screenY) / distV) / 2

        // drawing scale in bottom part of canvas
        val padding = ResourceUtils.getDimenPixels(R.dimen.component_padding_half).toFloat()
        // Distance that the bar from padding to width - padding stands for: its pixel length
        // divided by pixels per distance unit, which the label prints.
        val lineW = (width - 2 * padding) / ratioPixels
        val lineH = (height - padding * 1.5f).toFloat()
        // The bar lies one padding above the bottom, its end ticks run from 1.5 to 0.5 padding
        // above it, and the label's baseline sits at 2 padding.
        canvas.drawLine(padding, height - padding, width - padding, height - padding, linePaint)
        canvas.drawLine(padding, lineH, padding, height - padding * 0.5F, linePaint)
        canvas.drawLine(width - padding, lineH, width - padding, height - padding * 0.5F, linePaint)
        canvas.drawText(distanceFormatter.format(lineW).toString(), width / 2f, height - 2 * padding, linePaint)

        // draw each point
        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.RED
        // Each track point is a red 3 dp dot, projected with the same ratio and view centre as the
        // scale above.
        locations.forEach {
            canvas.drawCircle(
                ScreenProjection.toScreen(it.longitude, locLon, ratio, centerX.toDouble()).toFloat(),
                ScreenProjection.toScreen(locLat, it.latitude, ratio, centerY.toDouble()).toFloat(),
                DensityUtils.dpToPx(3f), textPaint)
        }

        // draw current location
        textPaint.style = Paint.Style.FILL
        textPaint.color = ThemeColors.colorPrimary()
        canvas.drawCircle(centerX, centerY, DensityUtils.dpToPx(5f), textPaint)
        textPaint.style = Paint.Style.STROKE
        textPaint.color = Color.BLACK
        canvas.drawCircle(centerX, centerY, DensityUtils.dpToPx(5f), textPaint)
    }
}
