/*
 * Draws a skyplot dial with one marker per satellite, plus a row of signal-strength bars, reading
 * the static SatellitesFragment.satelliteList on every draw. onDraw first calls setConstants,
 * which recomputes the bar spacing, bar bitmap, dial position and dial background only when the
 * view size changes or the satellite count exceeds the largest seen so far. It then draws the
 * dial, or a message when GNSS is off or no satellites are present. For each satellite it draws a
 * vertical label, a clipped bar and a marker placed by azimuth and elevation. Satellites with zero
 * azimuth and elevation are only tallied, and shown as one count marker at the top of the dial.
 */
package com.dradenia.locus.features.skyplotScreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import svg.render.SvgParser;

import com.dradenia.android.library.logger.Logger;

import app.adapters.ClickHandler;

import app.locus.util.AppHelpers;

import app.context.DisplayUtils;
import app.context.AppContextHolder;
import app.context.ResourceUtils;

import app.filter.Callback2;

import app.compass.CompassPointer;
import app.compass.SatellitesFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import weltatra.android.locus.R;

import app.graphics.IconBuilder;
import app.graphics.ViewConstants;
import app.graphics.GpsMarker;
import app.graphics.SbasMarker;
import app.graphics.GalileoMarker;
import app.graphics.DefaultMarker;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;

import app.locus.util3.AppUtils;

import vector.VectorImage;

import app.alarmstate.GnssSatellite;
import app.alarmstate.SatelliteColors;

import altitude.GnssSourceManager;

/**
 * View that draws a skyplot of the satellites and bars with their signal strength.
 */
public class Satellite2DView extends View {

    /**
     * Used as the label text size, as the sideways shift that centers rotated labels on their bar,
     * and as part of the marker size.
     */
    public static final float LABEL_TEXT_SIZE = DisplayUtils.getDpPixels2(10);
    public static final float INFO_TEXT_SIZE = DisplayUtils.getDpPixels2(20);

    public SatellitesFragment satelliteState;
    // whether satellites are being drawn
    public boolean isDrawing;

    /**
     * Rebuilt in setConstants at width (int) barWidth; its height is the full bar height and the
     * scale that signal heights are mapped onto.
     */
    public Bitmap barBitmap;
    // width between two satellite bars
    public float barSpacing;
    // padding at the edges of the view
    public float padding;
    // y position of satellite bars
    public float barY;
    // offset of satellite labels from satellite bars
    public float labelOffset;
    /**
     * Two pixels narrower than barSpacing, so neighbouring bars leave a gap.
     */
    public float barWidth;
    /**
     * setConstants sets its centerX, centerY and radius, and onDraw uses them as the skyplot
     * geometry; its background bitmap is the rendered skyplot SVG.
     */
    public CompassPointer skyplotDial;
    // paints used to draw text
    public Paint textPaint;
    public Paint textShadowPaint;
    public Paint linePaint;
    // satellite labels rendered vertically
    public Paint labelPaint;
    // outline of satellite labels, drawn underneath every satellite label
    public Paint labelOutlinePaint;
    // whether only the satellite bars should be drawn, without the skyplot
    public boolean drawOnlyInfo;
    // markers for the satellites in the skyplot
    public GpsMarker gpsMarker;
    public SbasMarker sbasMarker;
    public GalileoMarker galileoMarker;
    public DefaultMarker defaultMarker;

    /**
     * Size at the last layout in setConstants; a change in either value triggers a new layout.
     */
    public int lastWidth;
    public int lastHeight;
    /**
     * Number of bar slots across the width; it only grows, starting from 24 set in init.
     */
    public int maxSatellites;

    /**
     * Create the skyplot view.
     *
     * @param context the context in which the view exists
     */
    public Satellite2DView(Context context) {
        super(context);
        init();
    }

    /**
     * Create the skyplot view.
     *
     * @param context the context in which the view exists
     * @param attrs the set of attributes
     */
    public Satellite2DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        this.isDrawing = false;
        // Bars are laid out for at least 24 slots, so their width stays the same while the count
        // varies up to 24 and only shrinks when more satellites appear.
        this.maxSatellites = 24;
        this.padding = DisplayUtils.getDpPixels2(6);
        // The dial forwards taps to a ClickHandler bound to this view; onTouchEvent routes touches
        // to it.
        this.skyplotDial = new CompassPointer(this, new ClickHandler(this, 7));
        this.skyplotDial.tiltAngle = 0.0F;

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textShadowPaint = new Paint(this.textPaint);
        // The paints form a bold black and white pair; the shadow paint is drawn first and the
        // text paint on top, for contrast on any background.
        ColorUtils.setBoldTextPaints(this.textPaint, this.textShadowPaint, Color.BLACK, Color.WHITE);

        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(2f);
        this.linePaint.setColor(Color.GRAY);

        final Paint satellitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        satellitePaint.setStyle(Paint.Style.FILL);

        final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DisplayUtils.getDpPixels2(1.5f));

        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint.setTextSize(LABEL_TEXT_SIZE);
        this.labelPaint.setTextAlign(Paint.Align.LEFT);
        this.labelOutlinePaint = new Paint(this.labelPaint);
        ColorUtils.setBoldTextPaints(this.labelPaint, this.labelOutlinePaint, Color.BLACK, Color.WHITE);

        this.drawOnlyInfo = false;
        // Base marker size is half the label text size plus getDpPixels2(5); the default marker
        // uses two thirds of it.
        final float initialSize = LABEL_TEXT_SIZE / 2f + DisplayUtils.getDpPixels2(5);
        final float markerSizeFactor = ViewConstants.defaultSize;
        this.gpsMarker = new GpsMarker();
        this.gpsMarker.setSize(initialSize);
        this.sbasMarker = new SbasMarker();
        this.sbasMarker.setSize(initialSize);
        this.galileoMarker = new GalileoMarker();
        this.galileoMarker.setSize(initialSize);
        this.defaultMarker = new DefaultMarker();
        this.defaultMarker.setSize(initialSize / 1.5f);

        setClickable(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Re-entry guard: a draw that starts while another is running returns at once. The flag is
        // cleared on every exit path.
        if (this.isDrawing) {
            return;
        }

        try {
            this.isDrawing = true;
            // The count is read once, and the loop indexes the list only up to it.
            final int count = SatellitesFragment.satelliteList.size();
            // Must run before the dial geometry is read below, because it can move and resize the
            // dial.
            this.setConstants(count);

            final float cx = skyplotDial.centerX;
            final float cy = skyplotDial.centerY;
            final float r = skyplotDial.radius;

            // In info-only mode the dial and both messages are skipped, so the bars are drawn even
            // with no satellites.
            if (!this.drawOnlyInfo) {
                // draw skyplot arc
                this.skyplotDial.draw(canvas);

                // if GPS isn't turned on, draw corresponding info
                if (!GnssSourceManager.isGnssSource()) {
                    this.textShadowPaint.setTextSize(INFO_TEXT_SIZE);
                    this.textPaint.setTextSize(INFO_TEXT_SIZE);
                    canvas.drawText(ResourceUtils.getStringRes(R.string.gps_off), cx, cy + this.textPaint.descent(), this.textShadowPaint);
                    canvas.drawText(ResourceUtils.getStringRes(R.string.gps_off), cx, cy + this.textPaint.descent(), this.textPaint);

                    this.textShadowPaint.setTextSize(DisplayUtils.getDpPixels2(14));
                    this.textPaint.setTextSize(DisplayUtils.getDpPixels2(14));
                    canvas.drawText(ResourceUtils.getStringRes(R.string.tap_to_turn_on), cx, cy + DisplayUtils.getDpPixels2(22) + this.textPaint.descent(), this.textShadowPaint);
                    canvas.drawText(ResourceUtils.getStringRes(R.string.tap_to_turn_on), cx, cy + DisplayUtils.getDpPixels2(22) + this.textPaint.descent(), this.textPaint);
                    // The early return skips the reset at the end of the method, so the flag is
                    // cleared here.
                    this.isDrawing = false;
                    return;
                }

                // if no satellites detected, draw proper message on screen
                if (count == 0) {
                    this.textShadowPaint.setTextSize(INFO_TEXT_SIZE);
                    this.textPaint.setTextSize(INFO_TEXT_SIZE);
                    canvas.drawText(ResourceUtils.getStringRes(R.string.no_satellites), cx, cy + this.textPaint.descent(), this.textShadowPaint);
                    canvas.drawText(ResourceUtils.getStringRes(R.string.no_satellites), cx, cy + this.textPaint.descent(), this.textPaint);
                    this.isDrawing = false;
                    return;
                }
            }

            // in other case draw satellite bars/fields like normal
            final int bitmapY = barBitmap.getHeight();
            // draw satellite bar
            canvas.drawLine(0, this.barY + bitmapY, canvas.getWidth(), this.barY + bitmapY, this.linePaint);
            // invisible satellites count
            int invisibleCount = 0;

            // draw all satellites
            for (int i = 0; i < count; i++) {
                // Both centering formulas give cx + (i - (count - 1) / 2) * barSpacing. With count
                // 4, i=0 lands at cx - 1.5 spacing and i=3 at cx + 1.5 spacing; with count 3 the
                // middle bar lands at cx.
                final GnssSatellite iter = (GnssSatellite) SatellitesFragment.satelliteList.get(i);
                final float offsetLeft;
                if (count % 2 == 0) {
                    // if even number of satellites, satellite bar bitmaps are centered
                    offsetLeft = cx + (i - count / 2f) * this.barSpacing + this.barSpacing / 2f;
                } else {
                    // if odd
                    offsetLeft = cx + ((i - (count - 1) / 2f)) * this.barSpacing;
                }

                // draw satellite number
                // draw extra contrast color to text
                this.labelOutlinePaint.setColor(Color.BLACK);
                final boolean fixedSatellite = iter.isUsedInFix();
                final int prn = iter.getPrn();
                if (fixedSatellite) {
                    this.labelPaint.setColor(ThemeColors.getColorPrimary());
                } else {
                    this.labelPaint.setColor(Color.LTGRAY);
                }
                // Numbers below 10 get a leading zero, so 7 becomes "07"; a "*" is appended when
                // the satellite reports more than one signal.
                String label = (prn < 10 ? "0" : "") + prn;
                // mark satellites with more than one signal
                if (iter.getSignals().size() > 1) {
                    label += "*";
                }
                canvas.save();
                // After the 270 degree rotation the text reads bottom to top, starting labelOffset
                // below barY. Shifting by half the text size centers the glyphs on the bar.
                canvas.translate(offsetLeft + LABEL_TEXT_SIZE / 2f, this.barY + labelOffset);
                canvas.rotate(270f);
                canvas.drawText(label, 0f, 0f, this.labelOutlinePaint);
                canvas.drawText(label, 0f, 0f, this.labelPaint);
                canvas.restore();

                // draw satellite signal bar
                int signalHeight = (int) (iter.getMaxSnr() / SatelliteColors.maxSnr * bitmapY);
                if (signalHeight <= 0) {
                    signalHeight = 1;
                } else if (signalHeight >= bitmapY) {
                    signalHeight = bitmapY - 1;
                }
                canvas.save();
                // The clip reveals only the bottom signalHeight pixels of the full-height bitmap,
                // so the bar grows upward from the baseline line.
                canvas.clipRect(offsetLeft - barWidth / 2f, this.barY + bitmapY - signalHeight, offsetLeft + barWidth / 2f, this.barY + bitmapY);
                canvas.drawBitmap(this.barBitmap, offsetLeft - barWidth / 2f, this.barY, ColorUtils.filterPaint);
                canvas.restore();

                // do not draw skyplot marker
                if (this.drawOnlyInfo) {
                    continue;
                }

                // satellites with zero azimuth and elevation are only counted
                if (iter.getAzimuth() == 0 && iter.getElevation() == 0) {
                    // These are counted rather than plotted, since they would all stack at the top
                    // of the dial.
                    invisibleCount++;
                    continue;
                }

                // draw satellite marker in the skyplot
                final double x = (float) (r - Math.sin(iter.getElevation() / 57.29577951308232) * r) * 0.9f;
                final double azimuthRad = iter.getAzimuth() / 57.29577951308232;
                // Azimuth 0 points up and 90 points right; y is subtracted because screen y grows
                // downward.
                final float fx = (float) (Math.sin(azimuthRad) * x + cx);
                final float fy = (float) (cy - Math.cos(azimuthRad) * x);
                final ViewConstants marker;
                final int ordinal = iter.getType().ordinal();
                if (iter.getType() == app.alarmstate.GnssConstellation.GALILEO) {
                    marker = this.galileoMarker;
                } else if (iter.getType() == app.alarmstate.GnssConstellation.NAVSTAR) {
                    marker = this.gpsMarker;
                } else if (ordinal == 4) {
                    marker = this.sbasMarker;
                } else {
                    marker = this.defaultMarker;
                }
                final String markerLabel = String.valueOf(prn);
                final int markerColor = SatelliteColors.getSnrColor(iter);

                // draw marker
                marker.paint.setColor(markerColor);
                marker.label = markerLabel;
                marker.draw(canvas, fx, fy);
            }

            // The number of unplotted satellites is drawn in the secondary theme color at the top
            // of the dial, 0.9 r above its center.
            if (invisibleCount > 0) {
                final String markerLabel = String.valueOf(invisibleCount);
                final ViewConstants marker = this.defaultMarker;
                final int markerColor = ThemeColors.getColorSecondary();

                marker.paint.setColor(markerColor);
                marker.label = markerLabel;
                marker.draw(canvas, cx, cy - r * 0.9f);
            }
        } catch (Exception e) {
            // Any failure, including asset or SVG errors from setConstants, is logged; the flag is
            // still cleared on the line below.
            Logger.logError(e, "onDraw(" + canvas + ")");
        }
        this.isDrawing = false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // In info-only mode the touch is not consumed and the default View handling is bypassed.
        if (this.drawOnlyInfo) {
            return false;
        }

        if (this.skyplotDial.handleTouch(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Set if only info field should be displayed.
     *
     * @param drawOnlyInfo <code>true</code> to draw only the satellite bars without the skyplot
     */
    public void setDrawOnlyInfo(boolean drawOnlyInfo) {
        this.drawOnlyInfo = drawOnlyInfo;
    }

    /**
     * Based on attributes of devices/views set various constants used by the view.
     *
     * @param satellitesCount current satellites count
     * @throws IOException Throws error if problems during reading assets
     */
    private void setConstants(int satellitesCount) throws IOException {
        // Layout runs on a size change, or when the count exceeds maxSatellites, which then grows
        // so the bars fit.
        if (this.lastWidth != getWidth() || this.lastHeight != getHeight() || satellitesCount > this.maxSatellites) {
            this.lastWidth = getWidth();
            this.lastHeight = getHeight();
            this.maxSatellites = Math.max(satellitesCount, this.maxSatellites);

            // calculate individual bar spacing and bar width
            final int width = getWidth();
            final int height = getHeight();
            // The width minus padding on both sides is split into equal slots; with a width of 300
            // px, a padding of 6 px and 24 slots, each slot is 12 px and each bar is 10 px.
            final float barWidthSpacing = (width - this.padding * 2f) / this.maxSatellites;
            this.barSpacing = barWidthSpacing;
            this.barWidth = barWidthSpacing - 2f;

            // get bitmap
            IconBuilder builder = new IconBuilder();
            builder.iconRes = -1;
            Integer iconRes = R.drawable.var_skyplot_bar;
            builder.iconRes = iconRes != null ? iconRes : R.drawable.var_empty;
            this.barBitmap = AppHelpers.drawableToBitmap(builder.buildDrawable(), (int) this.barWidth);

            // Room below the bars for the rotated labels: getDpPixels2(20), plus the bar height,
            // plus the padding.
            this.labelOffset = DisplayUtils.getDpPixels2(20) + (this.barBitmap.getHeight() + this.padding);
            // Top of the bar row; taking the minimum with the width keeps the skyplot area above
            // the bars no taller than the view is wide.
            this.barY = Math.min(width, height - this.labelOffset - this.padding);

            // resize skyplot to the needed size
            this.skyplotDial.setPosition(getWidth() / 2f, barY / 2f, (barY / 2f) * 0.95f);
            final Callback2 callback = new Callback2(this, 5);
            // try-with-resources closes the asset stream. An IOException, or a null parse result
            // rejected by requireNonNull, propagates to the catch in onDraw.
            try (final InputStream stream = AppContextHolder.getContext().getAssets().open("svg/var_skyplot.svg")) {
                this.skyplotDial.background = AppUtils.renderSvgToBitmap(new VectorImage(Objects.requireNonNull(SvgParser.parse(stream)), callback));
            }
        }
    }
}
