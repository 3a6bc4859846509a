/*
 * Draws a circular skyplot of satellite positions above a row of signal-strength bars, one per
 * satellite, reading the static list in SatellitesFragment.satellites. Each onDraw first refreshes
 * layout values through setConstants, which recomputes them only when the view size has changed.
 * It then draws the plot, a horizon line, each satellite's label and bar, and finally its marker
 * on the plot. In info-only mode the plot, messages and markers are skipped and touches are not
 * consumed. A press inside the plot circle draws a highlight, and a short tap there asks the
 * fragment to switch GPS on or off.
 */
package com.dradenia.locus.gui.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.hardware.location.SatelliteInfo;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.mapItems.tools.CompassPaints;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;

/**
 * View that allow displaying of satellites position on skyplot.
 */
public class Satellite2DView extends View {

    /**
     * Pixel size used for bar labels and marker numbers; it is also part of labelOffset, so
     * changing it moves the label row.
     */
    private static final float LABEL_TEXT_SIZE = DisplayUtils.dpToPx(10f);
    private static final float MESSAGE_TEXT_SIZE = DisplayUtils.dpToPx(20f);

    // satellite image in center of plot
    private Bitmap skyplotImage;
    // dial fields
    private float radius;
    /**
     * Center of the plot circle; centerY is half of plotSize, so the plot sits at the top of the
     * view.
     */
    private float centerX , centerY;
    private float plotSize;
    private float padding;

    // paint objects
    // message text
    private Paint textFillPaint, textOutlinePaint;
    // horizon line
    private Paint horizonPaint;
    // satellite fill
    private Paint satellitePaint;
    // satellite border
    private Paint satelliteBorderPaint;
    // text of satellite seen as stroke
    private Paint labelStrokePaint;
    // fill
    private Paint labelFillPaint;

    // mode only for information
    private boolean infoOnly;

    // last known dimensions of this view
    private int lastWidth, lastHeight;

    // recursive control
    private boolean drawing;

    // bar-related info
    private float barWidth, barSlotWidth;
    /**
     * Distance from the bottom of the plot to the baseline of the bar labels: bar bitmap height +
     * padding + label text size.
     */
    private float labelOffset;
    /**
     * Full-height bar image scaled to barWidth; each bar drawn is a slice cut from its bottom.
     */
    private Bitmap barBitmap;

    // main fragment holder
    private SatellitesFragment fragment;
    // indicate if view is pressed or not
    private boolean pressed;

    /**************************************************
     * General initialization
     **************************************************/

    public Satellite2DView(Context context) {
        super(context);

        init();
    }

    public Satellite2DView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // set basic default properties
        drawing = false;
        padding = DisplayUtils.dpToPx(6f);

        // load default image for satellite
        final Drawable d = DrawableUtils.getDrawable(R.drawable.var_skyplot);
        // Rendered once at its intrinsic width and later stretched into the plot rectangle.
        skyplotImage = DrawableUtils.toBitmap(d, d.getIntrinsicWidth());

        // setup paints for text
        textFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Message paints get their text sizes at draw time, because the two message lines use
        // different sizes.
        setupPaints(textFillPaint, textOutlinePaint);
        //
        horizonPaint = new Paint();
        horizonPaint.setAntiAlias(true);
        horizonPaint.setStyle(Paint.Style.STROKE);
        horizonPaint.setStrokeWidth(2f);
        horizonPaint.setColor(Color.GRAY);
        //
        satellitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        satellitePaint.setStyle(Paint.Style.FILL);
        //
        satelliteBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        satelliteBorderPaint.setColor(Color.BLACK);
        satelliteBorderPaint.setStyle(Paint.Style.STROKE);
        satelliteBorderPaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f));
        // set paint for label for bars
        labelFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelFillPaint.setTextSize(LABEL_TEXT_SIZE);
        //
        labelStrokePaint = new Paint(labelFillPaint);
        setupPaints(labelFillPaint, labelStrokePaint);
        // set mode
        infoOnly = false;

        this.setClickable(true);
        pressed = false;
    }

    /**
     * Setup paints for displaying label of satellite
     *
     * @param paintFill
     *            text paint
     * @param paintStroke
     *            text Stroke paint
     */
    private static void setupPaints(Paint paintFill, Paint paintStroke) {
        // setup fill
        paintFill.setTextAlign(Paint.Align.CENTER);
        // Fill and stroke are drawn at the same point, stroke first, giving black text with a
        // white halo; the stroke copies the paint after alignment and typeface are set so both
        // outlines line up.
        paintFill.setTypeface(Typeface.DEFAULT_BOLD);

        // setup stroke
        paintStroke.set(paintFill);
        // fill properties
        paintFill.setColor(Color.BLACK);
        paintFill.setStyle(Paint.Style.FILL_AND_STROKE);
        // stroke properties
        paintStroke.setColor(Color.WHITE);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(DisplayUtils.dpToPx(1f));
    }

    /**************************************************
     * Public methods
     **************************************************/

    /**
     * Set fragment that is notified when the plot is tapped.
     * @param f fragment
     */
    public final void setFragment(SatellitesFragment f) {
        // With no fragment set, a tap still clears the pressed state but switches nothing.
        this.fragment = f;
    }

    /**
     * Set if we should draw only info, or also satellite view
     *
     * @param b
     *            true if is set info only (without satellite view)
     */
    public void setDrawOnlyInfo(boolean b) {
        // When true, onDraw skips the plot, messages and markers, and onTouchEvent returns false.
        this.infoOnly = b;
    }

    /**
     * lastWidth and lastHeight start at 0, so the first draw at a non-zero size computes
     * everything. Example with width 480, height 800, padding 12, bar bitmap 100 high and label
     * size 20: slot 19, bar 17, labelOffset 132, plotSize = min(480, 656) = 480, radius 228,
     * center (240, 240).
     */
    private void setConstants(Canvas canvas) {
        // if same dimension, return
        if (lastWidth == getWidth() && lastHeight == getHeight())
            return;
        lastWidth = getWidth();
        lastHeight = getHeight();

        // get view dimensions
        final int width = getWidth();
        final int height = getHeight();

        // calc constants
        barSlotWidth = (width - padding * 2) / 24f;
        // The width inside the padding is split into 24 equal slots; each bar is 2 px narrower
        // than its slot, leaving a gap.
        barWidth = barSlotWidth - 2;
        barBitmap = DrawableUtils.loadScaledBitmap(R.drawable.var_skyplot_bar, (int) barWidth);
        // calculate label Offset
        labelOffset = barBitmap.getHeight() + padding + LABEL_TEXT_SIZE;

        // calculate plot dimensions - viewport dimensions
        plotSize = Math.min(width, height - labelOffset - padding);
        // this is the effective radius of the plot. reduce to give an empty margin. 
        radius = plotSize / 2 * 0.95f;
        // set center coordinates
        centerX = getWidth() / 2;
        // centerX is computed in integer division, so an odd width such as 481 gives 240.
        centerY = plotSize / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing flag makes a nested call return at once while a draw is in progress.
        if (drawing) return;
        try {
            // ignore multiple onDraw-s
            drawing = true;
            // set constants
            setConstants(canvas);

            // set satellite objects
            final int usedSatellites = SatellitesFragment.satellites.size();

            // draw satellite view (not in info-only mode)
            if (!infoOnly) {
                // Square bounding the plot circle; the skyplot bitmap is stretched into it.
                final float left = centerX - radius;
                final float top = centerY - radius;
                final float right = centerX + radius;
                final float bottom = centerY + radius;
                final RectF r = new RectF(left, top, right, bottom);

                if (pressed) {
                    // draw background gradient
                    final float d = radius;
                    // White up to 90% of the radius, then fading to transparent at the edge; drawn
                    // only while the plot is pressed.
                    final RadialGradient g =
                            new RadialGradient(centerX, centerY, d, new int[] {Color.WHITE, Color.WHITE, 0},
                            new float[] { 0.0f, 0.90f, 1.0f }, Shader.TileMode.CLAMP);
                    final Paint rGrad = new Paint();
                    rGrad.setStyle(Paint.Style.FILL);
                    rGrad.setDither(true);
                    rGrad.setShader(g);
                    canvas.drawCircle(centerX, centerY, d, rGrad);
                }

                // draw satellite image
                canvas.drawBitmap(skyplotImage, null, r, CompassPaints.BITMAP_PAINT);

                // draw message if GPS is off
                if (!LocationProvider.isEnabled()) {
                    // text itself
                    textOutlinePaint.setTextSize(MESSAGE_TEXT_SIZE);
                    textFillPaint.setTextSize(MESSAGE_TEXT_SIZE);
                    // Outline first, then fill on top; the baseline is lowered by the descent to
                    // roughly center the text.
                    canvas.drawText(ResourceUtils.getString(R.string.gps_off), centerX, centerY + textFillPaint.descent(),
                            textOutlinePaint);
                    canvas.drawText(ResourceUtils.getString(R.string.gps_off), centerX, centerY + textFillPaint.descent(),
                            textFillPaint);
                    // text help
                    textOutlinePaint.setTextSize(DisplayUtils.dpToPx(14f));
                    textFillPaint.setTextSize(DisplayUtils.dpToPx(14f));
                    canvas.drawText(ResourceUtils.getString(R.string.tap_to_turn_on), centerX,
                            centerY + DisplayUtils.dpToPx(22f) + textFillPaint.descent(), textOutlinePaint);
                    canvas.drawText(ResourceUtils.getString(R.string.tap_to_turn_on), centerX, centerY + DisplayUtils.dpToPx(22f)
                            + textFillPaint.descent(), textFillPaint);
                    // done
                    drawing = false;
                    return;
                }

                // draw no satellites text if there are no satellites
                if (usedSatellites == 0) {
                    // draw text
                    textOutlinePaint.setTextSize(MESSAGE_TEXT_SIZE);
                    textFillPaint.setTextSize(MESSAGE_TEXT_SIZE);
                    canvas.drawText(ResourceUtils.getString(R.string.no_satellites), centerX, centerY + textFillPaint.descent(),
                            textOutlinePaint);
                    canvas.drawText(ResourceUtils.getString(R.string.no_satellites), centerX, centerY + textFillPaint.descent(),
                            textFillPaint);
                    // done
                    drawing = false;
                    return;
                }
            }

            // draw bars anyway
            final int barHeight = barBitmap.getHeight();
            // draw horizon
            canvas.drawLine(0, barHeight + plotSize, canvas.getClipBounds().width(), barHeight
                    + plotSize, horizonPaint);

            // draw bars
            final double logMax = Math.log(100);
            for (int i = 0; i < usedSatellites; i++) {
                final SatelliteInfo si = (SatelliteInfo) SatellitesFragment.satellites.get(i);
                // label position
                float l;
                // Labels are centered on centerX. Four satellites: i = 0 gives centerX - 1.5 slots
                // and i = 3 gives +1.5. Three satellites: -1, 0 and +1 slot.
                if (usedSatellites % 2 == 0)
                    l = centerX + (i - usedSatellites / 2) * barSlotWidth + (barSlotWidth / 2);
                else
                    l = centerX + (i - ((usedSatellites - 1) / 2)) * barSlotWidth;

                // draw stroke & fill of label
                labelStrokePaint.setColor(Color.BLACK);
                // Label fill is green for satellites used in the fix and light gray otherwise; the
                // stroke is reset to black because marker drawing below sets it to white.
                if (si.isUsedInFix()) {
                    labelFillPaint.setColor(getResources().getColor(R.color.green_medium));
                } else {
                    labelFillPaint.setColor(Color.LTGRAY);
                }

                // PRN is padded to two digits, so 7 becomes "07".
                final String id = (si.getPrn() < 10 ? "0" : "") + si.getPrn();
                canvas.drawText(id, l, plotSize + labelOffset, labelStrokePaint);
                canvas.drawText(id, l, plotSize + labelOffset, labelFillPaint);

                // draw bars
                final double SNR = si.getSnr();
                // Height scales logarithmically: with barHeight 100, SNR 10 gives log 10 / log 100
                // = 0.5, so 50. SNR of 0 or less is treated as 1, giving 0, and is then raised to
                // 1; values of 100 or more are capped at barHeight - 1.
                int mHeight = (int) ((Math.log(SNR > 0 ? SNR : 1) / logMax) * barHeight);
                mHeight = mHeight <= 0 ? 1 : mHeight;
                mHeight = mHeight >= barHeight ? barHeight - 1 : mHeight;
                // Takes the bottom mHeight rows of the bar image, so the bar shows its lower part
                // and grows upward.
                final Bitmap bar_part = Bitmap.createBitmap(barBitmap, 0, barHeight - mHeight, barBitmap.getWidth(),
                        mHeight);
                // The bar is centered horizontally on its label position l.
                canvas.drawBitmap(bar_part, (l - barWidth / 2), plotSize + barHeight - mHeight, CompassPaints.BITMAP_PAINT);

                // draw satellite on plot
                if (!infoOnly) {
                    // set constants
                    float az = si.getAzimuth();
                    float ele = si.getElevation();

                    // Degrees are converted to radians. Elevation 90 puts the satellite at the
                    // center and elevation 0 at the full radius; the 0.9 factor keeps horizon
                    // satellites inside the circle.
                    float r = (float) (radius - Math.sin(ele / (180 / Math.PI)) * radius);
                    r = r * 0.9f;

                    // x-y coordinates
                    final float x = (float) (centerX + r * Math.sin(az / (180 / Math.PI)));
                    // Azimuth 0 points up and 90 points right, because x uses sine and y subtracts
                    // cosine.
                    final float y = (float) (centerY - r * Math.cos(az / (180 / Math.PI)));

                    // recalculate some stuff accuracy
                    final float s = labelFillPaint.getTextSize();
                    final float d = s / 2;
                    // Marker half-size is half the label text size plus 5 dp.
                    final float size = d + DisplayUtils.dpToPx(5f);

                    // color according signal stremgth
                    final float signalStrength = si.getSnr();
                    // Effective colors: SNR below 25 is red, 25 up to but not including 40 is
                    // yellow, 40 and above is green.
                    int color = Color.GREEN;
                    if (signalStrength < 25) {
                        color = Color.RED;
                    } else if (signalStrength >= 20 && signalStrength < 40) {
                        color = Color.YELLOW;
                    }
                    satellitePaint.setColor(color);

                    // draw
                    if (!si.isSquareShaped()) {
                        canvas.drawCircle(x, y, size, satellitePaint);
                        canvas.drawCircle(x, y, size, satelliteBorderPaint);
                    } else {
                        final RectF rRect = new RectF(x - size, y - size, x + size, y + size);
                        canvas.drawRect(rRect, satellitePaint);
                        canvas.drawRect(rRect, satelliteBorderPaint);
                    }
                    // draw text
                    final String text = String.valueOf(si.getPrn());
                    // The marker number is unpadded and is moved down by half its bounds height so
                    // it sits centered on the marker.
                    final Rect rect2 = new Rect();
                    labelStrokePaint.setColor(Color.WHITE);
                    labelFillPaint.getTextBounds(text, 0, text.length(), rect2);
                    labelFillPaint.setColor(Color.BLACK);
                    canvas.drawText(text, x, rect2.height() / 2f + y, labelStrokePaint);
                    canvas.drawText(text, x, rect2.height() / 2f + y, labelFillPaint);
                }
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown; the flag is cleared below so later draws are not
            // blocked.
            Logger.logException("Satellite2DView", "onDraw(" + canvas + ")", e);
        }
        drawing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in info-only mode leaves the touch unconsumed.
        if (infoOnly) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isInsidePlot(event)) {
                pressed = true;
                this.invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap counts only if the press began inside the plot, ends inside it, and lasts
            // under 500 ms; the pressed state is cleared in every case.
            if (isInsidePlot(event) && pressed) {
                if (event.getEventTime() - event.getDownTime() < 500) {
                    if (fragment != null) {
                        fragment.setGpsEnabled(!LocationProvider.isEnabled());
                    }
                }
            }
            clearPressed();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearPressed();
        } else {
            // Other actions, such as moves, return false.
            return false;
        }

        return true;
    }

    private void clearPressed() {
        pressed = false;
        this.invalidate();
    }

    private boolean isInsidePlot(MotionEvent event) {
        // Straight-line distance from the plot center; a touch exactly on the radius counts as
        // outside.
        final double dist = Math.sqrt((centerX - event.getX()) *
                (centerX - event.getX()) + (centerY - event.getY()) *
                (centerY - event.getY()));
        return dist < radius;
    }
}
