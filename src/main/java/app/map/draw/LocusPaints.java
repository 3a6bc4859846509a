package app.map.draw;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;

/**
 * Builders of the paints that PointRenderer creates lazily (each is handed to a LazyValue, so a
 * paint is made on the first draw that needs it).
 */
public final class LocusPaints {

    private LocusPaints() {
    }

    /** Bitmap paint for marker icons: smooth edges and filtered scaling. */
    public static final Function0<Paint> markerPaint = () ->
            new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** Filled circle of a point that has no icon. */
    public static final Function0<Paint> pointPaint = () -> fill(0xFFE53935);

    /** Filled circle, one unit larger, of a selected point that has no icon. */
    public static final Function0<Paint> pointSelectedPaint = () -> fill(0xFFFFB300);

    /** Filled circle drawn where a point's icon bitmap can't be had. */
    public static final Function0<Paint> fallbackPaint = () -> fill(0xFF757575);

    private static Paint fill(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }
}
