package app.weather.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import app.listener.ResultListener;
import app.map.state.DelegatingContext;
import app.map.state.ProviderContext;
import app.notify2.SqliteHelper;
import kotlin.Pair;

public final class ForecastBitmapPainter implements ResultListener {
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

    @Override
    public final void onResult(DelegatingContext delegatingContext) {
        ProviderContext providerContext = delegatingContext.base;
        List list = this.points;
        if (list.isEmpty()) {
            return;
        }
        c4.c_2 rect2 = delegatingContext.scaleSource;
        double dD = providerContext.getTextRange().getMinX();
        double fA = providerContext.getTextRange().getMaxX() - dD;
        // A zero range would make every fraction NaN or infinite, so nothing is drawn.
        if (fA == 0.0d) {
            return;
        }
        float f = this.width;
        float f2 = f / 2.0f;
        Canvas canvasB = d4.c_2.b(delegatingContext.measurer);
        for (Pair pair2 : (List<Pair>) list) {
            double value = ((Number) pair2.getFirst()).doubleValue();
            Bitmap bitmap = (Bitmap) pair2.getSecond();
            // Horizontal centre of the bitmap for this value within the bounds.
            float fLerp = SqliteHelper.lerp(rect2.c, rect2.a, (float) ((value - dD) / fA), rect2.a);
            float f3 = fLerp + f2;
            // Draw only bitmaps that overlap the horizontal bounds.
            if (!(f3 < rect2.a) && !(fLerp - f2 > rect2.c)) {
                // Each bitmap is scaled into a width-by-width square. Width 20 at centre 100 spans
                // 90 to 110, with its top at rect2.b.
                canvasB.drawBitmap(bitmap, null, new RectF(fLerp - f2, rect2.b, f3, rect2.b + f), this.paint);
            }
        }
    }
}
