package app.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.context.DisplayUtils;

/**
 * A round marker drawn straight on a canvas: a point of a map selection (the renderers of
 * package graphics) or a satellite of the skyplot. The shape is drawn in {@link #fillPaint}
 * (also reachable as {@link #paint}) around the given centre, with {@link #scale} as its radius in
 * pixels, and {@link #label} is written centred over it.
 */
public abstract class ViewConstants {

    /** Default radius of a marker: 8 dp. */
    public static final float defaultSize = DisplayUtils.getDpPixels(8.0f);
    /** Text size of a marker's label: 12 dp. */
    public static final float iconSize = DisplayUtils.getDpPixels(12.0f);

    /** Colour of the shape. */
    public final Paint fillPaint;
    /** Same object as {@link #fillPaint}. */
    public final Paint paint;
    /** Outline of the shape (white, 1.5 dp). */
    public final Paint strokePaint;
    /** Label text (white, bold, centred). */
    public final Paint textPaint;
    /** Dark outline under the label text, so it stays readable on any colour. */
    public final Paint labelPaint;

    /** Text drawn over the marker; nothing is written when it is empty. */
    public String label = "";
    /** Radius of the marker, in pixels. */
    public float scale;

    protected ViewConstants() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);
        paint = fillPaint;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(DisplayUtils.getDpPixels(1.5f));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(iconSize);

        labelPaint = new Paint(textPaint);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setStrokeWidth(DisplayUtils.getDpPixels(2.0f));

        setScale(defaultSize);
    }

    /** Sets the radius of the marker, in pixels. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Same as {@link #setScale(float)}. */
    public final void setSize(float size) {
        setScale(size);
    }

    /** Draws the marker centred on (x, y), then its label. */
    public final void draw(Canvas canvas, float x, float y) {
        drawShape(canvas, x, y, scale);
        if (label != null && label.length() > 0) {
            // baseline so that the text's box is centred vertically on y
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2.0f;
            canvas.drawText(label, x, baseline, labelPaint);
            canvas.drawText(label, x, baseline, textPaint);
        }
    }

    /** Draws the shape of radius {@code radius} centred on (x, y). */
    protected abstract void drawShape(Canvas canvas, float x, float y, float radius);
}
