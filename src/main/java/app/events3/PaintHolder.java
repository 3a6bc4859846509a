/*
 * Loading this class reads PointLayer.translucentPaint, which forces PointLayer's static
 * initialization to run if it has not run already.
 */
package app.events3;

import android.graphics.Paint;

import app.overlay.PointLayer;

public final class PaintHolder {
    static {
        Paint paint = PointLayer.translucentPaint;
    }
}
