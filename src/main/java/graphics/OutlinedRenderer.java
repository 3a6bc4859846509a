package graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.graphics.ViewConstants;

/**
 * Active point: a filled circle inside a ring of the outline paint, so it stands out from the
 * plain and labelled points around it.
 */
public class OutlinedRenderer extends ViewConstants {

    @Override
    protected void drawShape(Canvas canvas, float x, float y, float radius) {
        canvas.drawCircle(x, y, radius, fillPaint);
        Paint ring = new Paint(strokePaint);
        ring.setStrokeWidth(strokePaint.getStrokeWidth() * 2.0f);
        canvas.drawCircle(x, y, radius, ring);
    }
}
