package com.dradenia.locus.features.skyplotScreen;

import app.platform.StateHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.popup.PopupMenuHelper;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.settings.PrefsExpert;

import app.compass.calibration.OrientationSensor;
import app.compass.calibration.DeviceUtils;

import app.ui4.ViewActionTask;
import app.ui4.ViewUtils;

import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;

import app.compass.CompassPointer;
import app.compass.CompassCallback;

import app.locus.util2.DateFormats;
import app.compass.calibration.BearingConversion;

import weltatra.android.locus.R;

import app.geocaching2.GeocachingUtils;

import app.graphics.IconBuilder;
import app.graphics.ColorUtils;

import ui.units.UnitFormatter;

import app.locus.util3.AppUtils;

import astro.SunPosition;

import callbacks.PointerClickListener;

import images.SvgLoader;

import app.callbacks2.ActionDispatcher;

/**
 * View with compass. Shows the heading, the direction of the sun, the direction to the target, the distance and
 * two dials with angles of the device. Tapping a dial offers its calibration.
 */
public class CompassView extends View {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    // color of the dial value when the dial has no calibration correction
    public final int colorBlue = Color.parseColor("#00a2e6");
    // color of the dial value when the dial has a calibration correction
    public final int colorMagenta = Color.parseColor("#e600d3");
    public Bitmap compassBitmap;
    public Bitmap arrowBitmap;
    public float heading = 0;
    public float bearingOffset;
    public float targetBearing = 0;
    public CompassPointer sunPointer;

    public CompassPointer azimuthPointer;
    public double distance;
    public float dialRadius;
    public float strokeWidth;
    public Drawable sunDrawable;
    // Paint for outer ring
    public Paint outerRingPaint;
    // Paint for inner ring
    public Paint innerRingPaint;
    // Paints for the value text of the dials
    public Paint tickPaint;
    public Paint labelPaint;

    public Paint textPaint;
    public Paint valuePaint;
    public Paint linePaint;
    public Path clipPath;
    // Fill of the dial below the horizon line
    public Paint shadowPaint;
    public int lastHeight;
    public int lastWidth;
    public float tiltAngle;
    public float centerX;
    public float centerY;

    /**
     * Create the compass view.
     *
     * @param context the context in which the view exists
     */
    public CompassView(Context context) {
        super(context);
        init();
    }

    /**
     * Create the compass view.
     *
     * @param context the context in which the view exists
     * @param attrs the set of attributes
     */
    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Draw a given pointer onto the canvas.
     *
     * @param pointer pointer to drawn
     * @param canvas where the pointers needs to be drawn
     * @param angle angle in degrees shown by the pointer
     */
    public final void drawPointer(final CompassPointer pointer, final Canvas canvas, final float angle) {
        float rx = pointer.centerX;
        float ry = pointer.centerY;
        float r = pointer.radius;

        // start drawing on pointer
        canvas.save();
        // all pointers are drawn from upper left corner
        canvas.translate(rx - r, ry - r);

        // clip pointer
        canvas.save();
        clipPath.reset();
        // The clip uses the same radius as the rings drawn after the restore, so the fill ends
        // under the ring stroke.
        clipPath.addCircle(r, r, r - strokeWidth, android.graphics.Path.Direction.CCW);
        canvas.clipPath(clipPath);

        // fold angles beyond +-90 degrees back into the -90..90 range
        float fAngle = angle;
        if (fAngle > 90) {
            fAngle = 180 - fAngle;
        } else if (fAngle < -90) {
            fAngle = -180 - fAngle;
        }

        final float w = 2 * r;
        float ys = 0f;
        // dialRadius is only set in draw() once the view has a size, so before that the text size
        // is 0.
        tickPaint.setTextSize(dialRadius / 8);
        labelPaint.setTextSize(dialRadius / 8);

        // draw pointers
        if (pointer == sunPointer) {
            // draw sun pointer
            float yh = r;
            // Maps the folded angle -90..90 onto the horizon y 0..2r. With r = 40, 45 degrees
            // gives 60 and -90 gives the top edge 0.
            ys = yh / 90f * fAngle + yh;
            // The shared sensor is created on first use under its lock; the second null check
            // stops two threads from both creating it.
            if (OrientationSensor.instance == null) {
                synchronized (OrientationSensor.lock) {
                    if (OrientationSensor.instance == null) {
                        OrientationSensor.instance = new OrientationSensor();
                    }
                }
            }
            OrientationSensor sensor = OrientationSensor.instance;
            // Only tickPaint changes color; labelPaint keeps the outline color set in init().
            tickPaint.setColor(sensor.calibPitch == 0.0F ? colorBlue : colorMagenta);
        } else if (pointer == azimuthPointer) {
            // draw azimuth pointer
            // rotate the whole canvas by the angle
            canvas.rotate(-fAngle, r, r);
            if (OrientationSensor.instance == null) {
                synchronized (OrientationSensor.lock) {
                    if (OrientationSensor.instance == null) {
                        OrientationSensor.instance = new OrientationSensor();
                    }
                }
            }
            OrientationSensor sensor = OrientationSensor.instance;
            tickPaint.setColor(sensor.calibRoll == 0.0F ? colorBlue : colorMagenta);
            ys = r;
        }
        // Painted after the clip, so only the circle turns black before the shaded part is laid
        // over it.
        canvas.drawColor(Color.BLACK);

        // fill the part below the horizon line and draw the line
        canvas.drawRect( 0, ys, w, w, shadowPaint);
        canvas.drawLine( 0, ys, w, ys, linePaint);
        // Removes only the circle clip; the rings and text below draw outside it but still in
        // pointer coordinates.
        canvas.restore();

        // display outer edge ring
        canvas.drawCircle(r, r, r - strokeWidth, outerRingPaint);
        // display inner edge ring
        canvas.drawCircle(r, r, r - strokeWidth, innerRingPaint);

        // shift angles above 180 to negative values
        float angle2 = angle;
        // Uses the unfolded angle: 270 is shown as -90, 120 stays 120.
        if (angle2 > 180) {
            angle2 -= 360;
        }

        String degreeText = FormatUtils.getAngleUnits().formatValue(angle2, true);

        float xOutside = r;
        // Half the text size below center puts the text roughly in the middle of the pointer.
        float yOutside = (tickPaint.getTextSize() / 2) + r;
        // The outline paint must go first so the colored text lands on top of it.
        canvas.drawText(degreeText, xOutside, yOutside, labelPaint);
        canvas.drawText(degreeText, xOutside, yOutside, tickPaint);

        // going back to canvas
        canvas.restore();
    }

    public final void init() {
        Typeface typeface = ViewUtils.defaultTypeface;
        post(new ViewActionTask(1, this));
        setClickable(true);
        heading = 0;
        targetBearing = 0;
        strokeWidth = DisplayUtils.getDpPixels2(3);
        clipPath = new Path();

        if ((Boolean) ((PrefBoolean) PrefsExpert.compassLight.getValue()).get()) {
            IconBuilder builder = new IconBuilder();
            builder.iconRes = -1;
            Integer iconRes = R.drawable.var_compass_light_sun;
            builder.iconRes = iconRes != null ? iconRes : R.drawable.var_empty;
            sunDrawable = builder.buildDrawable();
        } else {
            IconBuilder builder = new IconBuilder();
            builder.iconRes = -1;
            Integer iconRes = R.drawable.var_compass_dark_sun;
            builder.iconRes = iconRes != null ? iconRes : R.drawable.var_empty;
            sunDrawable = builder.buildDrawable();
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(-1);
        textPaint.setTextSize(DisplayUtils.getDpPixels2(12));
        // Copied after setup, so it starts centered, white and 12 dp; later changes to textPaint
        // do not carry over.
        valuePaint = new Paint(textPaint);

        tickPaint = new Paint();
        labelPaint = new Paint ();
        ColorUtils.setBoldTextPaints(tickPaint, labelPaint, Color.BLACK, Color.WHITE);
        tickPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setColor(Color.BLACK);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(strokeWidth);

        innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerRingPaint.setColor(Color.WHITE);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        // Thinner than outerRingPaint by 1 dp so the black ring stays visible around the white
        // one.
        innerRingPaint.setStrokeWidth(strokeWidth - DisplayUtils.getDpPixels2(1));


        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.RED);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(3f,3f,3f, Color.BLACK);

        sunPointer = new CompassPointer(this, new PointerClickListener(this, 4));
        azimuthPointer = new CompassPointer(this, new PointerClickListener(this, 29));
    }

    /**
     * Dial calibration menu.
     */
    public final void showMenu(final CompassPointer pointer, float posX, float posY) {
        PopupMenuHelper m = new PopupMenuHelper(getContext(), this, (int) posX, (int) posY);
        String calibrate = ResourceUtils.getStringRes(R.string.calibrate);
        PopupMenuHelper.addItemWithDefaults(m, 1L, calibrate, null, null, 12);
        String anDefault = ResourceUtils.getStringRes(R.string.defaul);
        PopupMenuHelper.addItemWithDefaults(m, 2L, anDefault, null, null, 12);
        m.host = new ActionDispatcher(7, this, pointer);
        m.show(false);
    }

    @Override
    public final void draw(final Canvas canvas) {
        super.draw(canvas);

        // Recompute the layout when the size of the view changes
        if (lastWidth != getWidth() || lastHeight != getHeight()) {
            lastWidth = getWidth();
            lastHeight = getHeight();

            // Get the view size
            int availableWidth = getWidth();
            int availableHeight = getHeight();

            // Compute compass radius
            float compassRadius = Math.min(availableWidth, availableHeight) / 2F;
            // Compute the dial radius
            dialRadius = 0.9F * compassRadius;

            // Create shadow gradient matching the actual size
            shadowPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), new int[]{Color.rgb(200,200,200), Color.rgb(100,100,100), Color.BLACK}, new float[]{0, 0.2f, 1.0f}, Shader.TileMode.CLAMP));

            // Prerender compass images to bitmaps
            if ((Boolean) ((PrefBoolean) PrefsExpert.compassLight.getValue()).get()) {
                compassBitmap = AppUtils.renderSvgToBitmap(SvgLoader.load("svg/var_compass_light.svg", new CompassCallback(this, 0)));
            } else {
                compassBitmap = AppUtils.renderSvgToBitmap(SvgLoader.load("svg/var_compass_dark.svg", new CompassCallback(this, 1)));
            }
            arrowBitmap = AppUtils.renderSvgToBitmap(SvgLoader.load("svg/var_compass_arrow.svg", new CompassCallback(this, 2)));

            // Position the compass in the available space
            float canvasCenterX, canvasCenterY;
            float extraSpace;
            // Taken when the height left under the compass exceeds half the width. For 1080 x
            // 1920: 840 > 540, so extraSpace = (840 - 540) / 3 = 100 and centerY = 640.
            if (availableHeight - compassRadius * 2 > availableWidth / 2f) { // Extra height
                // Shift the compass down by a third of the extra free space
                extraSpace = (availableHeight - compassRadius * 2 - availableWidth / 2f) / 3f;
                canvasCenterX = availableWidth / 2f;
                canvasCenterY = compassRadius + extraSpace;
            } else { // Extra width or exactly same available space
                canvasCenterX = availableWidth / 2f;
                canvasCenterY = compassRadius;
                extraSpace = 0f;
            }

            // Set current compass render position
            centerX = canvasCenterX;
            centerY = canvasCenterY;

            // Get the distance from the compass center to the bottom corner of the layout
            double halfWidth = canvasCenterX;
            double heightBelow = availableHeight - canvasCenterY;
            // For 1080 x 1920 with centerY 640: halfWidth 540, heightBelow 1280, radius about
            // 1389.
            double radius = Math.sqrt(heightBelow * heightBelow + halfWidth * halfWidth);

            // Get the angle to the bottom corner of the layout
            double cornerAngle = Math.atan(halfWidth / heightBelow);

            // Get the radius of each pointer
            double pointerRadius = (radius - dialRadius * 0.9) / 2.0;

            // Get x and y positions of pointers
            double leftX = Math.sin(cornerAngle) * pointerRadius;
            double rightX = Math.cos(cornerAngle) * pointerRadius;
            float pointerSize = (float) (Math.min(leftX, rightX) * 0.9f);

            // Vertical position of the pointer centers
            float pointersY = (float) (availableHeight - rightX - extraSpace);

            // Store new values of pointers
            sunPointer.setPosition((float) leftX, pointersY, pointerSize);
            // Mirrors the sun pointer about the vertical center line.
            azimuthPointer.setPosition((float) (availableWidth - leftX), pointersY, pointerSize);
        }

        // Draw the compass bitmap
        canvas.save();
        canvas.translate(centerX, centerY);
        // The dial turns opposite to the heading.
        canvas.rotate(DeviceUtils.applyMagneticCorrection(-heading));
        canvas.drawBitmap(compassBitmap, -dialRadius, -dialRadius, ColorUtils.filterPaint);
        canvas.restore();

        // Compute the position of the sun
        float sunPosition = 0f;
        SunPosition sun = SunPosition.current();
        if (sun != null) {
            sunPosition = (float) sun.azimuth;
        }

        // Draw the sun marker
        int sunSize = (int) (dialRadius * 0.12f);
        canvas.save();
        canvas.translate(centerX, centerY);
        // Rotate first, then move out along the rotated axis, so the marker follows the rim just
        // inside the dial edge.
        canvas.rotate(sunPosition - heading);
        canvas.translate(0F, -dialRadius + sunSize / 2f);
        sunDrawable.setBounds(-sunSize, -sunSize, sunSize, sunSize);
        sunDrawable.draw(canvas);
        canvas.restore();

        // The arrow is skipped while either value is exactly 0, which is also the initial value of
        // both.
        if (targetBearing != 0 && heading != 0) {
            // Draw the arrow to the destination point
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.rotate(targetBearing - heading);
            canvas.drawBitmap(arrowBitmap, -dialRadius, -dialRadius, ColorUtils.filterPaint);
            canvas.restore();
        }

        // Draw the headers of texts in the layout
        textPaint.setColor(((Boolean) ((PrefBoolean) PrefsExpert.compassLight.getValue()).get()) ? Color.BLACK : Color.WHITE);
        valuePaint.setTextSize(dialRadius / 5f);
        float headerPadding = dialRadius / 20f;
        // The header sits one value-text height plus padding above center. The distance baseline
        // is padding above center. For dialRadius 486 that is 97.2 and 24.3 px.
        canvas.drawText(ResourceUtils.getStringRes(R.string.distance), centerX, centerY - valuePaint.getTextSize() - headerPadding, textPaint);
        // Draw the distance value
        canvas.drawText(FormatUtils.getLengthUnits().formatValue(distance, true), centerX, centerY - headerPadding, valuePaint);

        // Draw the azimuth header and value
        // Set smaller text size for azimuth value
        valuePaint.setTextSize(dialRadius / 6f);
        canvas.drawText(ResourceUtils.getStringRes(R.string.azimuth), centerX, centerY + textPaint.getTextSize() + headerPadding, textPaint);
        canvas.drawText(FormatUtils.getAngleUnits().formatValue(BearingConversion.convertAngle(heading, true, true), true), centerX, centerY + textPaint.getTextSize() + valuePaint.getTextSize() + headerPadding, valuePaint);

        // Draw the indicators of dials at the end
        sunPointer.draw(canvas);
        azimuthPointer.draw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The sun pointer gets the touch first; the azimuth pointer is only asked if the sun
        // pointer did not consume it.
        if (sunPointer.isVisible() && sunPointer.handleTouch(event)) {
            return true;
        }

        if (azimuthPointer.isVisible() && azimuthPointer.handleTouch(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Set the distance to show.
     *
     * @param distance distance to show
     */
    public void setDistance(double distance) {
        this.distance = distance;
        // postInvalidate lets this setter be called off the UI thread.
        postInvalidate();
    }
}
