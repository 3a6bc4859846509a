package app.graphics;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Skyplot marker of a Galileo satellite: a triangle pointing up, its corners on the circle of
 * {@code radius} around the centre, with a thin outline.
 */
public final class GalileoMarker extends ViewConstants {

    private final Path path = new Path();

    @Override
    protected void drawShape(Canvas canvas, float x, float y, float radius) {
        // corners at 90°, 210° and 330°: cos 30° = 0.866, sin 30° = 0.5
        float dx = radius * 0.8660254f;
        float dy = radius * 0.5f;
        path.reset();
        path.moveTo(x, y - radius);
        path.lineTo(x + dx, y + dy);
        path.lineTo(x - dx, y + dy);
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }
}
