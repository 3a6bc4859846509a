/*
 * Draws a compass radar whenever Compose invokes it with a DrawScope. It paints a background disc,
 * a sweep band turned by the animated heading, then fixed rings, axes and ticks. It adds the
 * field-of-view wedge around the bearing, one dot per radar marker scaled to an auto-chosen range,
 * and a range label near the bottom. Only the sweep is drawn inside the rotation. Angles are
 * measured clockwise from straight up, so angle a at distance d lands at (center + sin a·d, center
 * − cos a·d).
 */
package app.ar.compass;

import com.dradenia.android.library.arView.domain.model.ArUiState;
import com.dradenia.android.library.arView.domain.model.RadarMarker;

import app.context.FormatUtils;

import d4.ColorFormat;

import kotlin.Unit;

import androidx.compose.runtime.State;

import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.TextMeasurer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.units.UnitFormatter;


import kotlin.ranges.RangesKt;

/**
 * All inputs are final fields set once per remembered instance; only the value inside
 * animatedHeading changes between frames, and it is read at draw time.
 */
public final class RadarCompassCanvas implements kotlin.jvm.functions.Function1 {
    public RadarCompassCanvas(final ArUiState uiState, final long textColor, final TextMeasurer textMeasurer, final long tintColor, final State animatedHeading) {
        this.uiState = uiState;
        this.textColor = textColor;
        this.textMeasurer = textMeasurer;
        this.tintColor = tintColor;
        this.animatedHeading = animatedHeading;
    }

    @Override
    public final Object invoke(final Object o) {
        final androidx.compose.ui.graphics.drawscope.DrawScope drawScope = (androidx.compose.ui.graphics.drawscope.DrawScope) o;
        final Float one = 1.0f;
        // The disc's bounding square runs from px(16) to px(16) + 2·px(70) on both axes.
        final float radius = RadarCanvasCalls.px(drawScope, 70.0f);
        final float center = RadarCanvasCalls.px(drawScope, 16.0f) + radius;
        RadarCanvasCalls.circle(drawScope, RadarStyle.gridColor, radius, (long) Float.floatToRawIntBits(center) << 32 | (Float.floatToRawIntBits(center) & 0xFFFFFFFFL));
        // Reading the State inside the draw call means each animation frame only triggers a
        // redraw.
        final float heading = ((Number) this.animatedHeading.getValue()).floatValue();
        final long pivot = (long) Float.floatToRawIntBits(center) << 32 | (Float.floatToRawIntBits(center) & 0xFFFFFFFFL);
        final androidx.compose.ui.graphics.drawscope.DrawContext drawContext = drawScope.getDrawContext();
        final long previousSize = RadarCanvasCalls.size(drawContext);
        drawContext.getCanvas().save();
        float topLeft;
        float diameter;
        try {
            RadarCanvasCalls.rotate(drawContext, heading, pivot);
            // Rotating sweep: a thin bright band in an otherwise dim radial gradient
            final kotlin.Pair[] stops = {
                    new kotlin.Pair(0.0f, RadarStyle.markerDimColor),
                    new kotlin.Pair(0.15f, RadarStyle.sweepEdgeColor),
                    new kotlin.Pair(0.16f, RadarStyle.markerDimColor),
                    new kotlin.Pair(one, RadarStyle.markerDimColor)
            };
            final long gradientCenter = (long) Float.floatToRawIntBits(center) << 32 | (Float.floatToRawIntBits(center) & 0xFFFFFFFFL);
            // Splits the pairs into parallel arrays: the colour ramps from dim at 0 to the edge
            // colour at 0.15, drops back to dim at 0.16 and stays dim up to 1.
            final long[] colors = new long[4];
            for (int i = 0; i < 4; i++) {
                colors[i] = (Long) stops[i].getSecond();
            }
            final float[] offsets = new float[4];
            for (int i = 0; i < 4; i++) {
                offsets[i] = ((Number) stops[i].getFirst()).floatValue();
            }
            topLeft = center - radius;
            final long topLeftOffset = (long) Float.floatToRawIntBits(topLeft) << 32 | (Float.floatToRawIntBits(topLeft) & 0xFFFFFFFFL);
            diameter = radius * 2.0f;
            RadarCanvasCalls.sweepOval(drawScope, gradientCenter, colors, offsets, topLeftOffset, (long) Float.floatToRawIntBits(diameter) << 32 | (Float.floatToRawIntBits(diameter) & 0xFFFFFFFFL));
        }
        catch (Throwable e) {
            // On failure the canvas is restored before rethrowing; on success the same reset
            // happens below as separate restore and setSize calls. The rethrow ensures that
            // topLeft and diameter are assigned wherever they are read later.
            RadarCanvasCalls.restore(drawContext, previousSize);
            throw e;
        }
        drawContext.getCanvas().restore();
        RadarCanvasCalls.setSize(drawContext, previousSize);
        final float ringStroke = RadarCanvasCalls.px(drawScope, 0.8f);
        // Three rings, at a third, two thirds and the full radius, each px(0.8) wide.
        for (final Number fraction : (List<Number>) (List) kotlin.collections.CollectionsKt.listOf(new Float[] { 0.33f, 0.66f, one })) {
            final float fractionValue = fraction.floatValue();
            RadarCanvasCalls.ring(drawScope, RadarStyle.ringColor, radius * fractionValue, (long) Float.floatToRawIntBits(center) << 32 | (Float.floatToRawIntBits(center) & 0xFFFFFFFFL), ringStroke);
        }
        final long axisColor = RadarStyle.northColor;
        // topLeft equals center − radius, so both axes span the full diameter through the center.
        final long axisStart = (long) Float.floatToRawIntBits(topLeft) << 32 | (Float.floatToRawIntBits(center) & 0xFFFFFFFFL);
        final float far = center + radius;
        RadarDrawing.drawLine(drawScope, axisColor, axisStart, (long) Float.floatToRawIntBits(far) << 32 | (Float.floatToRawIntBits(center) & 0xFFFFFFFFL), RadarCanvasCalls.px(drawScope, 0.8f));
        RadarDrawing.drawLine(drawScope, axisColor, (long) Float.floatToRawIntBits(center) << 32 | (Float.floatToRawIntBits(topLeft) & 0xFFFFFFFFL), (long) Float.floatToRawIntBits(center) << 32 | (Float.floatToRawIntBits(far) & 0xFFFFFFFFL), RadarCanvasCalls.px(drawScope, 0.8f));
        // Ticks every 10 degrees, longer and thicker every 45 degrees
        final kotlin.ranges.IntProgression progression = RangesKt.step(RangesKt.until(0, 360), 10);
        int angle = progression.getFirst();
        final int last = progression.getLast();
        final int step = progression.getStep();
        if (step > 0 && angle <= last || step < 0 && last <= angle) {
            while (true) {
                final float angleRad = (float) Math.toRadians(angle);
                final boolean major = angle % 45 == 0;
                // Major ticks reach in to 0.88 of the radius and minor ticks to 0.93, both from
                // the rim.
                final float innerRadius = (major ? 0.88f : 0.93f) * radius;
                final long tickColor = major ? RadarStyle.sweepColor : RadarStyle.tickColor;
                final double angleValue = angleRad;
                // For example, at 90 degrees sin is 1 and cos is 0, so the tick runs along y =
                // center, inward from x = center + radius.
                final float outerX = (float) Math.sin(angleValue) * radius + center;
                final float outerY = center - (float) Math.cos(angleValue) * radius;
                final float innerX = (float) Math.sin(angleValue) * innerRadius + center;
                final float innerY = center - (float) Math.cos(angleValue) * innerRadius;
                RadarDrawing.drawLine(drawScope, tickColor, (long) Float.floatToRawIntBits(outerX) << 32 | (Float.floatToRawIntBits(outerY) & 0xFFFFFFFFL), (long) Float.floatToRawIntBits(innerX) << 32 | (Float.floatToRawIntBits(innerY) & 0xFFFFFFFFL), major ? RadarCanvasCalls.px(drawScope, 1.2f) : RadarCanvasCalls.px(drawScope, 0.8f));
                if (angle == last) {
                    break;
                }
                angle += step;
            }
        }
        // Field of view cone around the current bearing
        final float halfFov = (float) Math.toRadians(27.5);
        final ArUiState uiState = this.uiState;
        final float bearing = (float) Math.toRadians(uiState.getBearing());
        final long coneColor = ColorFormat.fromArgb(587202559);
        final float coneStart = bearing - halfFov;
        // Compose arcs count from 3 o'clock, so 90 is subtracted to match the up-based bearing.
        // Bearing 0 gives a start of −117.5 and a sweep of 55, centred on straight up.
        final float startAngle = (float) Math.toDegrees(coneStart) - 90.0f;
        final float sweepAngle = (float) Math.toDegrees(halfFov * 2.0f);
        // With useCenter true the arc is a filled pie wedge over the disc's bounds.
        RadarCanvasCalls.arc(drawScope, coneColor, startAngle, sweepAngle, true, (long) Float.floatToRawIntBits(topLeft) << 32 | (Float.floatToRawIntBits(topLeft) & 0xFFFFFFFFL), (long) Float.floatToRawIntBits(diameter) << 32 | (Float.floatToRawIntBits(diameter) & 0xFFFFFFFFL));
        final long edgeColor = ColorFormat.fromArgb(3154116607L);
        final float edgeLength = radius * 0.9f;
        RadarStyle.drawBearingLine(drawScope, edgeColor, center, center, edgeLength, coneStart);
        RadarStyle.drawBearingLine(drawScope, edgeColor, center, center, edgeLength, bearing + halfFov);
        final float markerRange = radius * 0.85f;
        final float dotRadius = RadarCanvasCalls.px(drawScope, 3.0f);
        final Iterable radarMarkers = uiState.getRadarMarkers();
        final Iterator iterator = radarMarkers.iterator();
        Float maxDistance;
        // Finds the largest marker distance, or null when there are no markers.
        if (!iterator.hasNext()) {
            maxDistance = null;
        }
        else {
            float distanceM = ((RadarMarker) iterator.next()).getDistanceM();
            while (iterator.hasNext()) {
                distanceM = Math.max(distanceM, ((RadarMarker) iterator.next()).getDistanceM());
            }
            maxDistance = distanceM;
        }
        // Radar range: furthest marker rounded up to 5 km steps, limited to 5-30 km
        final float range = RangesKt.coerceIn((float) Math.ceil((maxDistance != null ? maxDistance.floatValue() : 0.0f) / 5000.0f) * 5000.0f, 5000.0f, 30000.0f);
        for (final RadarMarker radarMarker : uiState.getRadarMarkers()) {
            // Markers past the range are pinned to the outer edge of the marker area.
            final float distanceFraction = RangesKt.coerceIn(radarMarker.getDistanceM() / range, 0.0f, 1.0f);
            final float bearingRad = (float) Math.toRadians(radarMarker.getBearingDeg());
            // Featured takes precedence over highlighted.
            final long markerColor = radarMarker.isFeatured() ? RadarStyle.featuredMarkerColor : (radarMarker.isHighlighted() ? RadarStyle.highlightMarkerColor : RadarStyle.markerColor);
            final double bearingValue = bearingRad;
            // Dots use at most 0.85 of the radius, so even pinned ones stay inside the rim.
            final float markerX = (float) Math.sin(bearingValue) * markerRange * distanceFraction + center;
            final float markerY = center - (float) Math.cos(bearingValue) * markerRange * distanceFraction;
            RadarCanvasCalls.circle(drawScope, markerColor, dotRadius, (long) Float.floatToRawIntBits(markerX) << 32 | (Float.floatToRawIntBits(markerY) & 0xFFFFFFFFL));
        }
        final androidx.compose.ui.text.AnnotatedString rangeText = FormatUtils.getLengthUnits().formatToValue(range).getValue();
        final float labelSize = 9.0f;
        final long textColor = this.textColor;
        final TextLayoutResult rangeLayout = RadarCanvasCalls.measure(this.textMeasurer, rangeText, textColor, labelSize);
        final long rangeSize = RadarCanvasCalls.textSize(rangeLayout);
        final float paddingH = RadarCanvasCalls.px(drawScope, 3.0f);
        final float paddingV = RadarCanvasCalls.px(drawScope, 2.0f);
        final float textWidth = (int) (rangeSize >> 32);
        final float labelX = center - textWidth / 2.0f;
        final float textHeight = (int) (rangeSize & 0xFFFFFFFFL);
        final float verticalPadding = paddingV * 2.0f;
        // The background spans labelY − paddingV to labelY + textHeight + paddingV, so its bottom
        // sits paddingV + px(4) above the disc's bottom edge, centred on the vertical axis.
        final float labelY = far - textHeight - verticalPadding - RadarCanvasCalls.px(drawScope, 4.0f);
        final long backgroundTopLeft = (long) Float.floatToRawIntBits(labelX - paddingH) << 32 | (Float.floatToRawIntBits(labelY - paddingV) & 0xFFFFFFFFL);
        final long backgroundSize = (long) Float.floatToRawIntBits(paddingH * 2.0f + textWidth) << 32 | (Float.floatToRawIntBits(textHeight + verticalPadding) & 0xFFFFFFFFL);
        final float cornerRadius = RadarCanvasCalls.px(drawScope, 3.0f);
        final long cornerRadii = (long) Float.floatToRawIntBits(cornerRadius) << 32 | (Float.floatToRawIntBits(cornerRadius) & 0xFFFFFFFFL);
        RadarCanvasCalls.roundRect(drawScope, this.tintColor, backgroundTopLeft, backgroundSize, cornerRadii);
        RadarCanvasCalls.text(drawScope, rangeLayout, (long) Float.floatToRawIntBits(labelX) << 32 | (Float.floatToRawIntBits(labelY) & 0xFFFFFFFFL));
        return Unit.INSTANCE;
    }

    public final ArUiState uiState;

    /**
     * textColor colours the range text, and tintColor fills the rounded box behind it.
     */
    public final long textColor;

    public final TextMeasurer textMeasurer;

    public final long tintColor;

    public final State animatedHeading;
}
