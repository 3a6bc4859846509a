/*
 * Keeps a zoom matrix and the current view bounds, and hands each bounds change to two BitmapCache
 * instances so they rebuild their bitmaps at the new size with the display model's background
 * colour. scale edits the matrix in place; setBounds must have run first, since scale reads
 * bounds.
 */
package app.bitmap;

import android.graphics.Matrix;

import app.adapters.ContentHolder2;
import org.mapsforge.core.graphics.GraphicFactory;
import app.util2.ServerHelper;

import geometry.MapViewport;
import geometry.ZoomState;

import org.mapsforge.map.model.DisplayModel;
import map.zoom.MapViewState;

public final class ImageZoomController extends ImageZoomBase {

    public final BitmapCache cache = new BitmapCache();

    public final BitmapCache thumbCache = new BitmapCache();

    public final GraphicFactory bitmapSource;

    public final MapViewState source;

    public final DisplayModel config;

    public final ContentHolder2 matrix;

    public MapViewport layout;

    public ZoomState bounds;

    public final ServerHelper drawLock = new ServerHelper();

    public ImageZoomController(MapViewState source, DisplayModel viewConfig, GraphicFactory bitmapSource) {
        this.source = source;
        this.config = viewConfig;
        this.bitmapSource = bitmapSource;
        bitmapSource.getClass();
        this.matrix = new ContentHolder2(4);
        this.drawLock.wakeWaiters();
    }

    public final void scale(float factor, float pivotX, float pivotY) {
        // A factor of exactly 1 leaves the matrix untouched; otherwise the pivot is shifted by
        // half the bounds, so pivot (10, 20) with bounds 200 by 100 scales about (110, 70).
        if (factor != 1.0f) {
            ZoomState view = this.bounds;
            float centerX = pivotX + (view.width * 0.5f);
            float centerY = pivotY + (view.height * 0.5f);
            ((Matrix)this.matrix.target).preScale(factor, factor, centerX, centerY);
        }
    }

    public final void setBounds(ZoomState newBounds) {
        synchronized (matrix) {
            ZoomState current = this.bounds;
            // Bounds equal to the stored ones return early, so no decode is scheduled for them.
            if (current != null && current.equals(newBounds)) {
                return;
            }
            this.bounds = newBounds;
        }

        synchronized (drawLock) {
            thumbCache.scheduleDecode(bitmapSource, newBounds, this.config.getBackgroundColor());
            cache.scheduleDecode(bitmapSource, newBounds, this.config.getBackgroundColor());
        }
    }

}
