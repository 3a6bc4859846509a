package app.graphics;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Skyplot marker of an SBAS (augmentation) satellite: a diamond, its corners {@code radius} from
 * the centre, with a thin outline.
 */
public final class SbasMarker extends ViewConstants {

    private final Path path = new Path();

    @Override
    protected void drawShape(Canvas canvas, float x, float y, float radius) {
        path.reset();
        path.moveTo(x, y - radius);
        path.lineTo(x + radius, y);
        path.lineTo(x, y + radius);
        path.lineTo(x - radius, y);
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }
}
