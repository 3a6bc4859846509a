package weltatra.android.locus.core.maps.mapItems.tools;

import android.graphics.Paint;

import weltatra.android.locus.core.utils.DisplayUtils;

/**
 * Shared set-up of the paint pairs used by map items and views: a main paint and an outline
 * paint drawn beneath it in a contrasting colour, so lines and texts stay readable on any map.
 */
public class CompassPaints {

	/**
	 * Width of the outline on each side of a line or a glyph, in dp.
	 */
	private static final float OUTLINE_WIDTH_DP = 1.5f;

	/**
	 * Paint for drawing bitmaps with filtering, shared by all callers (never modify it).
	 */
	public static final Paint BITMAP_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Sets a line paint and its outline paint: round stroked lines, the outline wider by the
	 * outline width on each side.
	 *
	 * @param linePaint    paint of the line
	 * @param outlinePaint paint of the outline, drawn before the line
	 * @param color        colour of the line
	 * @param outlineColor colour of the outline
	 * @param strokeWidth  width of the line, in pixels
	 */
	public static void setLinePaints(Paint linePaint, Paint outlinePaint,
			int color, int outlineColor, float strokeWidth) {
		setStroke(linePaint, color, strokeWidth);
		setStroke(outlinePaint, outlineColor,
				strokeWidth + 2 * DisplayUtils.dpToPx(OUTLINE_WIDTH_DP));
	}

	/**
	 * Sets a text paint (filled glyphs) and its outline paint (stroked glyphs, drawn before the
	 * text).
	 *
	 * @param textPaint    paint of the text
	 * @param outlinePaint paint of the outline
	 * @param color        colour of the text
	 * @param outlineColor colour of the outline
	 */
	public static void setTextPaints(Paint textPaint, Paint outlinePaint,
			int color, int outlineColor) {
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(color);

		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		outlinePaint.setStrokeWidth(2 * DisplayUtils.dpToPx(OUTLINE_WIDTH_DP));
		outlinePaint.setColor(outlineColor);
	}

	/**
	 * Sets the same text size to a text paint and its outline paint.
	 *
	 * @param textSize size of the text, in dp
	 */
	public static void setTextSize(Paint textPaint, Paint outlinePaint, float textSize) {
		float px = DisplayUtils.dpToPx(textSize);
		textPaint.setTextSize(px);
		outlinePaint.setTextSize(px);
	}

	private static void setStroke(Paint paint, int color, float width) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(width);
		paint.setColor(color);
	}
}
