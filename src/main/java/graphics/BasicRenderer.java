package graphics;

import android.graphics.Canvas;

import app.graphics.ViewConstants;

/** Plain point: a filled circle with a thin outline. */
public class BasicRenderer extends ViewConstants {

    @Override
    protected void drawShape(Canvas canvas, float x, float y, float radius) {
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawCircle(x, y, radius, strokePaint);
    }
}
