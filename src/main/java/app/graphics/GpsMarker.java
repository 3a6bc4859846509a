package app.graphics;

import android.graphics.Canvas;

/**
 * Skyplot marker of a GPS satellite: a filled circle with a thin outline.
 */
public final class GpsMarker extends ViewConstants {

    @Override
    protected void drawShape(Canvas canvas, float x, float y, float radius) {
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawCircle(x, y, radius, strokePaint);
    }
}
