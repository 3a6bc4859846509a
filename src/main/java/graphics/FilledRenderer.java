package graphics;

import android.graphics.Canvas;

import app.graphics.ViewConstants;

/** Point that carries a label: a filled circle without outline, the label written over it. */
public class FilledRenderer extends ViewConstants {

    @Override
    protected void drawShape(Canvas canvas, float x, float y, float radius) {
        canvas.drawCircle(x, y, radius, fillPaint);
    }
}
