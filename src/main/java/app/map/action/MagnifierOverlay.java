/*
 * Draws a magnifier lens: the supplied map bitmap is zoomed 2x around screenPosition and clipped
 * to a circle, then a lazily built frame bitmap from bitmapCache is drawn over it. screenPosition
 * starts at (0, 0) and is converted to screen pixels through the map content's CameraProjector
 * mapPoint on each draw.
 */
package app.map.action;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import app.context.DisplayUtils;
import app.graphics.ColorUtils;
import app.jobs.SetupFactory;
import app.map.camera.CameraProjector;
import app.values.LazyValue;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

public final class MagnifierOverlay implements MagnifierRenderer {
    public final MapContent mapContent;
    public float[] screenPosition;
    public final LazyValue bitmapCache;

    public MagnifierOverlay(MapContent mapContent) {
        this.mapContent = mapContent;
        screenPosition = new float[]{0.0F, 0.0F};
        // The frame bitmap comes from a SetupFactory built with 21 and is created on the first
        // getValue.
        SetupFactory factory = new SetupFactory(21);
        bitmapCache = new LazyValue(factory);
    }

    @Override
    public final void draw(Canvas canvas, Bitmap bitmap) {
        // With no bitmap nothing is drawn; a warning is logged only when CORE logging allows
        // priority 5.
        if (bitmap == null) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null), "drawItem(), hardware acceleration enabled", null);
            }
            return;
        }
        // e.g. at 2 px per dp, s = 150, so the lens circle has radius 0.92*s = 138 around (s, s).
        float s = DisplayUtils.getDpPixels2(50.0F) * 1.5F;
        CameraProjector transform = mapContent.getCooTransform();
        float[] data = transform.mapPoint(screenPosition[0], screenPosition[1]);
        float i = data[0];
        float j = data[1];
        float k = 2.0F * s;
        canvas.save();
        // Puts the local origin 2s left of and above the mapped point, so the lens centred at (s,
        // s) sits s up and left of that point.
        canvas.translate(i - k, j - k);
        canvas.save();
        Path path = new Path();
        Path.Direction direction = Path.Direction.CCW;
        path.addCircle(s, s, 0.92F * s, direction);
        canvas.clipPath(path);
        Matrix matrix = new Matrix();
        // preTranslate moves point (i, j) of the bitmap to (s, s) and postScale doubles around (s,
        // s), so that point stays at the lens centre at 2x zoom.
        matrix.preTranslate(-i + s, -j + s);
        matrix.postScale(2.0F, 2.0F, s, s);
        canvas.concat(matrix);
        Paint paint = ColorUtils.filterPaint;
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        // This restore drops the circular clip and the zoom matrix, keeping only the translation
        // for the frame.
        canvas.restore();
        path.reset();
        Bitmap bitmap2 = (Bitmap) bitmapCache.getValue();
        // The frame is clipped to its own bounds and drawn at the translated origin, on top of the
        // magnified image.
        path.addRect(0.0F, 0.0F, bitmap2.getWidth(), bitmap2.getHeight(), direction);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap2, 0.0F, 0.0F, paint);
        canvas.restore();
    }
}
