package app.graphics;

import android.graphics.Canvas;

/**
 * Skyplot marker of a satellite of any other system (GLONASS, BeiDou, QZSS and the rest), and of
 * the count of satellites that are not placed in the sky: a square with a thin outline, its half
 * side {@code radius} scaled so that its area matches the circle's.
 */
public final class DefaultMarker extends ViewConstants {

    @Override
    protected void drawShape(Canvas canvas, float x, float y, float radius) {
        // half side r * sqrt(pi) / 2 gives the area of a circle of radius r
        float half = radius * 0.88622693f;
        canvas.drawRect(x - half, y - half, x + half, y + half, fillPaint);
        canvas.drawRect(x - half, y - half, x + half, y + half, strokePaint);
    }
}
