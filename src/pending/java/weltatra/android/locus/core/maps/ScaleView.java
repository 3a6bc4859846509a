/*
 * Draws a map scale bar whose length matches a rounded distance, with the distance label above it.
 * onAttachedToWindow restores the last mode from settings, sets a PriceFormatter as the click
 * listener and builds the two paints. setMode stores the mode and applies a layout weight of 2 or
 * 100. onDraw reads the map scale factor, rounds the distance the view can span down to a coarse
 * step and sizes the bar from it. Each text and line is drawn twice, a thick white stroke under a
 * thin black one.
 */
package weltatra.android.locus.core.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ViewUtils;
import weltatra.android.locus.core.maps.mapItems.MapScale;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayUtils;

/**
 * View for painting a map scale.  <br><br>
 * <p>It writes a small line in bottom of view. Above this line there is the scale text.</p>
 * <p>There are 4 modes. Modes 1 and 2 use a narrow view, modes 3 and 4 a wide one;
 * modes 2 and 4 also show the zoom text next to the scale.</p><br>
 */

public class ScaleView extends View {

    /**
     * White, 3 px wide stroke drawn under linePaint so the black text and lines keep a light
     * outline.
     */
    private Paint strokePaint;
    private Paint linePaint;
    /**
     * Bar length in pixels, recomputed on every onDraw and also used to decide whether the zoom
     * text fits.
     */
    private float scaleWidth;
    /**
     * Current mode; setMode also saves it under KEY_I_SCALE_VIEW_LAST_MODE.
     */
    int mode;

    public ScaleView(Context context) {
        super(context);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor setup is skipped and the paints stay null; onDraw returns early
        // there too.
        if (isInEditMode())
            return;

        ViewUtils.setupView(this);

        // Restores the last mode, defaulting to 1; setMode writes it straight back to settings.
        setMode(AppSettings2.getInt(getContext(), "KEY_I_SCALE_VIEW_LAST_MODE", 1));

        setOnClickListener(new PriceFormatter(this));

        strokePaint = new Paint();
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setTextSize(DisplayUtils.dpToPixels(14));
        strokePaint.setAntiAlias(true);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);
        linePaint = new Paint();
        linePaint.setColor(0xFF000000);
        linePaint.setTextSize(DisplayUtils.dpToPixels(14));
        linePaint.setAntiAlias(true);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(1);
    }

    /**
     * Set current mode and refresh view
     * @param mode new mode (1 - 4)
     */
    final void setMode(int mode) {
        this.mode = mode;
        AppSettings2.putInt("KEY_I_SCALE_VIEW_LAST_MODE", this.mode);

        // Zero width with a weight makes the width a share of the parent LinearLayout; a mode
        // outside 1 to 4 is saved but keeps the current params.
        if (this.mode == 1 || this.mode == 2) {
            // make scale smaller
            setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 2f));
        } else if (this.mode == 3 || this.mode == 4) {
            // make scale bigger
            setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 100f));
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode())
            return;

        try {
            // Nothing is drawn when the scale is switched off or no map view exists.
            if (AppSettings.scaleVisible == false || AppContext.getMapScreen() == null || AppContext.getMapScreen().getMapView() == null)
                return;

            String text = null;
            // start is a 4 dp margin kept on both sides of the bar and below it.
            float start = DisplayUtils.dpToPixels(4);
            // The inverse of the scale factor is used as meters per pixel, and horizontalMeters is
            // the distance across the width left between both margins.
            float metersPerPixel = 1f / MapScale.getScaleFactor();
            double horizontalMeters = metersPerPixel * (getWidth() - 2 * start);

            // limit 10000 km => text = "-"
            if (horizontalMeters > 10000000) {
                text = "-";
                scaleWidth = getWidth() - 2 * start;
            } else {
                // Each range rounds down to a round step; e.g. 734 m lies below 1000, becomes
                // floor(734/50)*50 = 700, and at 0.5 m per pixel gives a 1400 px bar.
                if (horizontalMeters < 10) {
                    horizontalMeters = Math.floor(horizontalMeters / 0.01) * 0.01;
                } else if (horizontalMeters < 100) {
                    horizontalMeters = Math.floor(horizontalMeters / 5) * 5;
                } else if (horizontalMeters < 1000) {
                    horizontalMeters = Math.floor(horizontalMeters / 50) * 50;
                } else if (horizontalMeters < 10000) {
                    horizontalMeters = Math.floor(horizontalMeters / 500) * 500;
                } else if (horizontalMeters < 100000) {
                    horizontalMeters = Math.floor(horizontalMeters / 10000) * 10000;
                } else if (horizontalMeters < 1000000) {
                    horizontalMeters = Math.floor(horizontalMeters / 100000) * 100000;
                } else {
                    horizontalMeters = Math.floor(horizontalMeters / 1000000) * 1000000;
                }

                // Rounding only goes down, so the bar stays within the width between the margins.
                scaleWidth = (float) (horizontalMeters / metersPerPixel);
                text = FormatUtils.formatDistance(horizontalMeters, false);
            }

            // modes 2 and 4 also show the zoom text
            if (this.mode == 2 || this.mode == 4) {
                String zoomText = AppContext.getMapScreen().getZoomText(true);
                // The zoom text is added only when both texts, measured with the stroke paint, are
                // narrower than the bar minus five margins.
                if ((strokePaint.measureText(text) + strokePaint.measureText(zoomText)) < (scaleWidth - 5 * start)) {
                    text = text + " (" + zoomText + ")";
                }
            }

            final float y = getHeight() - start;
            canvas.drawText(text, (scaleWidth + 2 * start) / 2, y
                    - start / 2, strokePaint);
            canvas.drawText(text, (scaleWidth + 2 * start) / 2, y
                    - start / 2, linePaint);
            canvas.drawLine(start, y, scaleWidth + start, y, strokePaint);
            canvas.drawLine(start, y, scaleWidth + start, y, linePaint);
            // Vertical ticks at both ends run from the top margin down to the bar.
            canvas.drawLine(start, start, start, y, strokePaint);
            canvas.drawLine(start, start, start, y, linePaint);
            canvas.drawLine(scaleWidth + start, start, scaleWidth + start, y, strokePaint);
            canvas.drawLine(scaleWidth + start, start, scaleWidth + start, y, linePaint);
        } catch (Exception e) {
            // Drawing errors are logged, not thrown, so a failing frame only leaves a log entry.
            Logger.error("ScaleView", "onDraw(" + canvas + ")", e);
        }
    }
}
