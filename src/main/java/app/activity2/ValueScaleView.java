/*
 * Draws the label column beside the vertical slider. The current value's label is drawn in dark
 * red with a small arrow toward the slider. The min and max labels are drawn in black when the
 * range spans more than three steps. valueToY maps values to y, using scrollOffset as the top and
 * bottom inset so labels match the seek bar's track. Values are read from the shared SliderLayer
 * on each draw.
 */
package app.activity2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;


import app.base.BaseApplication;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import weltatra.android.locus.R;

/**
 * Custom view that shows simple scale values for current slider value.
 */
public final class ValueScaleView extends View {

    /**
     * Parent slider data with range, current value and labels.
     */
    public final SliderLayer data;
    /**
     * Offset for y coordinate.
     */
    public float scrollOffset;
    /*
     * Paintable stuff.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint;
    public final Paint markerPaint;
    public final Paint markerOutlinePaint;
    public final Path arrowPath;

    /**
     * The constructor.
     *
     * @param d parent layer data
     * @param context context to create view in
     */
    public ValueScaleView(SliderLayer d, BaseApplication context) {
        super(context);
        this.data = d;

        // init text paint
        textPaint.setTextSize(DisplayUtils.getDpPixels2(12f));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // The outline paint copies size, typeface and alignment before the colors are set. Drawing
        // white stroke text under the black fill gives each label a white outline.
        outlinePaint = new Paint(textPaint);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DisplayUtils.getDpPixels2(2f));

        // init marker
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(ResourceUtils.getColorRes(R.color.red_dark));
        markerPaint.setStrokeWidth(DisplayUtils.getDpPixels2(1.0f));
        markerOutlinePaint = new Paint(markerPaint);
        markerOutlinePaint.setColor(Color.WHITE);
        markerOutlinePaint.setStrokeWidth(DisplayUtils.getDpPixels2(2.0f));
        // The arrow is an open chevron from (3,-2) through (7,0) to (3,2) dp, drawn relative to
        // the origin translated to the current value's height.
        arrowPath = new Path();
        arrowPath.moveTo(DisplayUtils.getDpPixels2(3.0f), DisplayUtils.getDpPixels2(-2.0f));
        arrowPath.lineTo(DisplayUtils.getDpPixels2(7.0f), 0.0f);
        arrowPath.lineTo(DisplayUtils.getDpPixels2(3.0f), DisplayUtils.getDpPixels2(2.0f));
    }

    /**
     * Recalculate value to Y position in view.
     *
     * @param value config value to assign position to
     * @return return Y position value
     */
    public final float valueToY(int value) {
        // Example: height 300, scrollOffset 10, range 0..20 gives a usable height of 280. Value 0
        // maps to y 290, value 20 to y 10, and value 5 to 290 - 5 * 14 = 220.
        float usableHeight = getHeight() - scrollOffset * 2f;
        return getHeight() - scrollOffset
                - ((float) (value - data.minValue) * (usableHeight / (data.maxValue - data.minValue)));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // cache some values from parent
        final String maxLabel = data.maxLabel;
        final String minLabel = data.minLabel;
        final int maxValue = data.maxValue;
        final int minValue = data.minValue;
        final String currLabel = data.valueLabel;
        final int currValue = data.value;
        // A negative current value draws nothing.
        if (currValue < 0) {
            return;
        }

        // show values
        Rect textBounds = new Rect();
        textPaint.getTextBounds(currLabel, 0, currLabel.length(), textBounds);
        // Half the current label's height is used as the baseline offset for every label, so each
        // text is centred vertically on its value's y.
        float textVerOffset = textBounds.height() / 2f;

        // prepare values
        textPaint.setColor(Color.BLACK);
        int distance = Math.abs(minValue - maxValue);
        // Min and max labels are skipped when the range is three or less. Each is also skipped
        // when it equals the current value, so it does not overlap the red label.
        if (distance > 3) {
            // minimal value
            if (minValue != currValue) {
                canvas.save();
                // With right alignment, each label ends at two thirds of the view width, and the
                // arrow starts just past that point.
                canvas.translate(getWidth() * 2 / 3, valueToY(minValue));
                canvas.drawText(minLabel, 0f, textVerOffset, outlinePaint);
                canvas.drawText(minLabel, 0f, textVerOffset, textPaint);
                canvas.restore();
            }

            // maximal value
            if (maxValue != currValue) {
                canvas.save();
                canvas.translate(getWidth() * 2 / 3, valueToY(maxValue));
                canvas.drawText(maxLabel, 0f, textVerOffset, outlinePaint);
                canvas.drawText(maxLabel, 0f, textVerOffset, textPaint);
                canvas.restore();
            }
        }

        // current value
        textPaint.setColor(ResourceUtils.getColorRes(R.color.red_dark));
        canvas.save();
        canvas.translate(getWidth() * 2 / 3, valueToY(currValue));
        canvas.drawText(currLabel, 0f, textVerOffset, outlinePaint);
        canvas.drawText(currLabel, 0f, textVerOffset, textPaint);
        canvas.drawPath(arrowPath, markerOutlinePaint);
        canvas.drawPath(arrowPath, markerPaint);
        canvas.restore();
    }
}
