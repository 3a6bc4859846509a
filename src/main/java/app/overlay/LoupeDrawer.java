/*
 * Draws a circular magnifier above a stored position. On each draw, the position is mapped to
 * display coordinates, and a 40 dp circle two radii above it is clipped and filled with the theme
 * background. The given bitmap is drawn inside at twice the scale, and the circle is then outlined
 * and crossed.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

import app.context.DisplayUtils;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import app.map.action.MagnifierRenderer;
import app.map.action.MapContent;
import app.map.draw.MapPaints;

/**
 * Class that provide simple draw "magnifier" functionality above the given position.
 */
public final class LoupeDrawer implements MagnifierRenderer {
    /**
     * Position before transformation; getCooTransform maps it to display pixels on every draw.
     */
    public final float posX;
    public final float posY;

    public LoupeDrawer(TrackLabelLayer item, float initialX, float initialY) {
        this.posX = initialX;
        this.posY = initialY;
    }

    @Override
    public void draw(Canvas canvas, Bitmap bitmap) {
        MapContent content = MapItem.mapView;
        float[] display = content.getCooTransform().mapPoint(posX, this.posY);
        float touchX = display[0];
        float touchY = display[1];
        int magnifierRadius = (int) DisplayUtils.getDpPixels2(40.0f);


        canvas.save();
        // The origin moves to the loupe centre, two radii (80 dp) above the touch point, so all
        // later drawing is relative to that centre.
        canvas.translate(touchX, touchY - magnifierRadius * 2);

        // This inner save scopes the clip and the 2x scale, so the outline and cross drawn after
        // restore are neither clipped nor magnified.
        canvas.save();
        Path path = new Path();
        float radius = magnifierRadius;
        path.addCircle(0.0f, 0.0f, radius, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawColor(ThemeColors.getBackgroundColor());

        canvas.scale(2f, 2f, 0.0f, 0.0f);
        // In the doubled space, offsetting by the negative touch coordinates puts bitmap pixel
        // (touchX, touchY) at the circle centre, so the magnified area is centred on the touch
        // point.
        canvas.drawBitmap(bitmap, -touchX, -touchY, ColorUtils.filterPaint);
        canvas.restore();

        canvas.drawCircle(0.0f, 0.0f, radius, MapPaints.strokePaint);
        // cross axes
        float lineStart = -magnifierRadius / 2.0f;
        float lineEnd = radius / 2.0f;
        // Each cross arm runs from minus half to plus half the radius (±20 dp).
        canvas.drawLine(lineStart, 0.0f,
                lineEnd, 0.0f, MapPaints.strokePaint);
        canvas.drawLine(0.0f, lineStart, 0.0f,
                lineEnd, MapPaints.strokePaint);

        canvas.restore();
    }
}
