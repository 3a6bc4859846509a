package ui.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Checkerboard of light and grey squares drawn behind (semi)transparent colours, so their
 * transparency can be seen. The pattern fills the drawable's bounds, starting with a light square
 * at the top-left corner; the squares at the right and bottom edges are cut by the bounds.
 */
public class AlphaPatternDrawable extends Drawable {

    // colours of the two kinds of squares
    private static final int COLOR_LIGHT = 0xFFFFFFFF;
    private static final int COLOR_DARK = 0xFFCBCBCB;

    // side of one square in pixels (at least 1)
    private final int rectangleSize;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paintLight = new Paint();
    private final Paint paintDark = new Paint();

    // pattern for the current bounds, rebuilt when the bounds change size
    private Bitmap bitmap;

    /**
     * @param rectangleSize side of one square of the pattern, in pixels
     */
    public AlphaPatternDrawable(int rectangleSize) {
        this.rectangleSize = Math.max(1, rectangleSize);
        paintLight.setColor(COLOR_LIGHT);
        paintDark.setColor(COLOR_DARK);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        if (bitmap == null
                || bitmap.getWidth() != bounds.width()
                || bitmap.getHeight() != bounds.height()) {
            generatePatternBitmap(bounds.width(), bounds.height());
        }
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (bounds.width() > 0 && bounds.height() > 0) {
            generatePatternBitmap(bounds.width(), bounds.height());
        } else {
            bitmap = null;
        }
    }

    /**
     * Paint the checkerboard once into a bitmap of the given size, so drawing is one bitmap copy.
     */
    private void generatePatternBitmap(int width, int height) {
        Bitmap pattern = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pattern);
        int columns = (int) Math.ceil(width / (double) rectangleSize);
        int rows = (int) Math.ceil(height / (double) rectangleSize);
        Rect square = new Rect();
        for (int row = 0; row < rows; row++) {
            // each row starts with the opposite colour of the row above
            boolean light = (row % 2) == 0;
            for (int column = 0; column < columns; column++) {
                square.left = column * rectangleSize;
                square.top = row * rectangleSize;
                square.right = Math.min(square.left + rectangleSize, width);
                square.bottom = Math.min(square.top + rectangleSize, height);
                canvas.drawRect(square, light ? paintLight : paintDark);
                light = !light;
            }
        }
        bitmap = pattern;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // both colours are opaque, so the pattern is opaque unless an alpha was set
        return paint.getAlpha() == 0xFF ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
