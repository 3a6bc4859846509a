package drawing;

import android.graphics.Canvas;

/**
 * Draws the content of one area of a custom view (for example a dial of the compass screen,
 * see app.compass.CompassPointer) and is told when that area changes its size.
 */
public interface CanvasDrawer {

    /**
     * Draw the content onto the view's canvas.
     *
     * @param canvas canvas of the view
     */
    void draw(Canvas canvas);

    /**
     * The area changed its size.
     *
     * @param width new width in pixels
     * @param height new height in pixels
     */
    void onResize(float width, float height);
}
