/*
 * Draws a direction arrow rotated by a bearing, with a formatted distance label to its right. The
 * constructor formats the text once and sets fixed bounds: 72 dp wide and as tall as the small
 * azimuth-distance text size. At draw time the bounds height gives the side of the square arrow
 * box and the text start.
 */
package ui.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import app.connectivity.StringUtils;
import app.context.DisplayUtils;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import ui.units.UnitFormatter;

public final class AzimuthDistanceDrawable extends Drawable {

	/**
	 * Shared by every instance, so draw resets its text size before each use.
	 */
	public static final Paint textPaint;

	static {
	    Paint paint = new Paint();
	    paint.setColor(ThemeColors.getTextColor());
	    paint.setTextAlign(Paint.Align.LEFT);
	    paint.setTypeface(Typeface.DEFAULT_BOLD);
	    paint.setAntiAlias(true);
	    paint.setDither(true);
	    textPaint = paint;
	}

	public final DistanceStyle distanceStyle;
	public final SpannableStringBuilder text;
	public final float bearing;

	public AzimuthDistanceDrawable(double distance, float bearing) {
		super();

		// Copy bearing
		this.bearing = bearing;

		// Copy distance style
		distanceStyle = DistanceStyle.AZI_DIST_SMALL;

		// pre-format text
		text = distanceStyle.format.formatSpannable(distance);

		// set bounds
	    setBounds(0, 0,
	            (int) DisplayUtils.getDpPixels2(72.0F),
	            distanceStyle.textStyle.size);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void draw(Canvas canvas) {
	    // Obtain drawable height
	    int size = getBounds().height();

		// When the bearing fails this check, the arrow is skipped but the text is still drawn.
		if (StringUtils.isValid(this.bearing)) {
			// Rotate the canvas
			float midPoint = (float) size / 2f;
			canvas.save();
			// The arrow turns about the centre of its square box; with height 40 it turns by
			// bearing degrees around (20, 20), and restore keeps that rotation off the text.
			canvas.rotate(bearing, midPoint, midPoint);

	        // Draw rotated bitmap
	        Bitmap bitmap = (Bitmap) distanceStyle.arrowBitmap.getValue();
	        Rect bound = new Rect(0, 0, size, size);
	        canvas.drawBitmap(bitmap, null, bound, ColorUtils.filterPaint);

			// Restore canvas for future drawings
			canvas.restore();
		}

		// Put text next to the arrow, one and a half of drawable
		// height from the left edge.
		float textX = (float) size * 1.5f;

	    textPaint.setTextSize(distanceStyle.textStyle.size);

		// Centres the text vertically because ascent is negative; with size 30, ascent -24 and
		// descent 6 the baseline is 15 - (-18)/2 = 24.
		float baseline = (float) distanceStyle.textStyle.size / 2.0f
									 - (textPaint.descent() + textPaint.ascent()) / 2.0f;

		// Draw the text and finish
	    canvas.drawText(text, 0, text.length(), textX, baseline, textPaint);
	}

}
