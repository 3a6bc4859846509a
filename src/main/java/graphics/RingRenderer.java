package graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.graphics.ViewConstants;

/** Hollow point: only a ring in the marker's colour, a quarter of the radius wide. */
public class RingRenderer extends ViewConstants {

    @Override
    protected void drawShape(Canvas canvas, float x, float y, float radius) {
        Paint ring = new Paint(fillPaint);
        ring.setStyle(Paint.Style.STROKE);
        float width = radius / 4.0f;
        ring.setStrokeWidth(width);
        canvas.drawCircle(x, y, radius - width / 2.0f, ring);
    }
}
