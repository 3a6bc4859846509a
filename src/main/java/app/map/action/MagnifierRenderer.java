/*
 * Draws a magnifier from a source bitmap; MagnifierOverlay skips drawing on null.
 */
package app.map.action;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface MagnifierRenderer {
    void draw(Canvas canvas, Bitmap bitmap);
}
