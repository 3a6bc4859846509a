package app.adapters;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dradenia.locus.features.skyplotScreen.Satellite2DView;

import drawing.CanvasDrawer;

/**
 * Content of the skyplot dial of the satellites screen (Satellite2DView's skyplotDial, kind 7):
 * the sky seen from above, drawn under the satellite markers that the view places itself. The
 * rings of 0 (the horizon), 30 and 60 degrees of elevation, the lines to the four cardinal points
 * and their letters, with north up (azimuth 0 up, 90 right, as the markers are placed).
 *
 * From its callers: the dial hands this drawer the canvas after its background image, and the
 * view then draws each satellite at the distance (r - sin(elevation) * r) * 0.9 from the dial's
 * center; the rings use that same mapping, so a marker sits on the ring of its elevation.
 */
public final class ClickHandler implements CanvasDrawer {

    /** Elevations (degrees) of the rings drawn in the dial. */
    private static final float[] RING_ELEVATIONS = {0f, 30f, 60f};
    /** Letters of north, east, south and west, clockwise from the top. */
    private static final String[] CARDINALS = {"N", "E", "S", "W"};

    public final Satellite2DView view;
    public final int kind;

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClickHandler(Satellite2DView view, int kind) {
        if (kind != 7) {
            throw new IllegalArgumentException("ClickHandler kind " + kind + " is not built");
        }
        this.view = view;
        this.kind = kind;
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(Satellite2DView.LABEL_TEXT_SIZE);
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = view.skyplotDial.centerX;
        float cy = view.skyplotDial.centerY;
        float r = view.skyplotDial.radius;
        Paint linePaint = view.linePaint;
        if (r <= 0f || linePaint == null) {
            return;
        }
        // rings of elevation, at the distance the view gives a satellite of that elevation
        for (float elevation : RING_ELEVATIONS) {
            float distance = (float) (r - Math.sin(Math.toRadians(elevation)) * r) * 0.9f;
            canvas.drawCircle(cx, cy, distance, linePaint);
        }
        // lines through the center to the horizon, north-south and east-west
        float horizon = r * 0.9f;
        canvas.drawLine(cx, cy - horizon, cx, cy + horizon, linePaint);
        canvas.drawLine(cx - horizon, cy, cx + horizon, cy, linePaint);
        // letters of the cardinal points, between the horizon ring and the dial's edge
        float labelDistance = (r + horizon) / 2f;
        float baseline = (labelPaint.descent() - labelPaint.ascent()) / 2f - labelPaint.descent();
        for (int i = 0; i < CARDINALS.length; i++) {
            double azimuth = Math.toRadians(i * 90.0);
            float x = (float) (cx + Math.sin(azimuth) * labelDistance);
            float y = (float) (cy - Math.cos(azimuth) * labelDistance);
            canvas.drawText(CARDINALS[i], x, y + baseline, labelPaint);
        }
    }

    /**
     * The dial is drawn from its current center and radius on every frame; only the letters
     * follow its size.
     */
    @Override
    public void onResize(float width, float height) {
        // a 24th of the dial's diameter, never smaller than the satellites' labels
        labelPaint.setTextSize(Math.max(Satellite2DView.LABEL_TEXT_SIZE, Math.min(width, height) / 24f));
    }
}
