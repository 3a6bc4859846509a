package app.weather.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContext;
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartRanges;
import com.patrykandpatrick.vico.core.cartesian.decoration.Decoration;
import app.notify2.SqliteHelper;
import kotlin.Pair;

public final class ForecastBitmapPainter implements Decoration {
    public final List points;
    public final float width;
    public final Paint paint;

    /**
     * points holds pairs of a numeric value and the Bitmap drawn for it. getClass() rejects a null
     * list at construction.
     */
    public ForecastBitmapPainter(float width, List points) {
        points.getClass();
        this.points = points;
        this.width = width;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
    }

    /**
     * Nothing is drawn under the layers: Decoration's default.
     */
    @Override
    public final void drawUnderLayers(CartesianDrawingContext delegatingContext) {
        Decoration.DefaultImpls.drawUnderLayers(this, delegatingContext);
    }

    @Override
    public final void drawOverLayers(CartesianDrawingContext delegatingContext) {
        CartesianChartRanges providerContext = delegatingContext.getRanges();
        List list = this.points;
        if (list.isEmpty()) {
            return;
        }
        RectF rect2 = delegatingContext.getLayerBounds();
        double dD = providerContext.getMinX();
        double fA = providerContext.getMaxX() - dD;
        // A zero range would make every fraction NaN or infinite, so nothing is drawn.
        if (fA == 0.0d) {
            return;
        }
        float f = this.width;
        float f2 = f / 2.0f;
        Canvas canvasB = delegatingContext.getCanvas();
        for (Pair pair2 : (List<Pair>) list) {
            double value = ((Number) pair2.getFirst()).doubleValue();
            Bitmap bitmap = (Bitmap) pair2.getSecond();
            // Horizontal centre of the bitmap for this value within the bounds.
            float fLerp = SqliteHelper.lerp(rect2.right, rect2.left, (float) ((value - dD) / fA), rect2.left);
            float f3 = fLerp + f2;
            // Draw only bitmaps that overlap the horizontal bounds.
            if (!(f3 < rect2.left) && !(fLerp - f2 > rect2.right)) {
                // Each bitmap is scaled into a width-by-width square. Width 20 at centre 100 spans
                // 90 to 110, with its top at rect2.top.
                canvasB.drawBitmap(bitmap, null, new RectF(fLerp - f2, rect2.top, f3, rect2.top + f), this.paint);
            }
        }
    }
}
