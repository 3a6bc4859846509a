package app.map.element;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.adapters.ContentHolder2;

import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rotation;
import org.mapsforge.core.model.Rectangle;

import org.mapsforge.map.android.graphics.AndroidBitmap;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;

/**
 * MapElement for bitmaps.
 *
 */
public final class BitmapElement extends MapElement {

    /**
     * The paint mapsforge's AndroidCanvas draws bitmaps with: anti-aliased, with bitmap filtering.
     */
    private static final Paint BITMAP_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public final AndroidBitmap bitmap;

    public final Rectangle bounds;

    public final float rotation;
    public final boolean rotateWithMap;

    public BitmapElement(Point position, int displayState, int itemsCacheIndex, Rectangle bounds, AndroidBitmap bitmap) {
        // By default the bitmap has no own rotation and turns with the map.
        this(position, displayState, itemsCacheIndex, bounds, bitmap, 0f, true);
    }

    /**
     * Constructor.
     *
     * @param position        xy coordinate in base coordinate space.
     * @param displayState    display state of the element.
     * @param itemsCacheIndex logical priority.
     * @param bitmap          the bitmap that should be drawn
     * @param rotateWithMap   rotate icon with map rotation
     */
    public BitmapElement(Point position, int displayState, int itemsCacheIndex, Rectangle bounds, AndroidBitmap bitmap,
                         float rotation, boolean rotateWithMap) {
        // itemsCacheIndex is used as the element priority.
        super(position, displayState, itemsCacheIndex);
        this.bitmap = bitmap;
        this.rotation = rotation;
        this.rotateWithMap = rotateWithMap;

        // Calculate default bounds for the bitmap if none present
        if (bounds != null) {
            this.bounds = bounds;
        } else {
            // Default bounds are centred on the position. A 40x20 bitmap gives (-20,-10,20,10).
            double w2 = bitmap.getWidth() / 2.0;
            double h2 = bitmap.getHeight() / 2.0;
            this.bounds = new Rectangle(-w2, -h2, w2, h2);
        }

        // Every constructed element adds one to the bitmap's reference count, including elements
        // built with explicit bounds.
        bitmap.incrementRefCount();
    }

    /**
     * Draw the bitmap using the specified graphics and current Projection.
     */
    @Override
    public void draw(org.mapsforge.core.graphics.Canvas handler, Point mapCenter, ContentHolder2 tempMatrixHolder, Rotation proj) {  // dx/dy represent the top left corner of the non rotated object's bounding box.
        ((Matrix) tempMatrixHolder.target).reset();
        // The int cast truncates toward zero to a whole pixel, so -3.7 becomes -3.
        float dx = (int) ((this.position.x - mapCenter.x) + this.bounds.left);
        float dy = (int) ((this.position.y - mapCenter.y) + this.bounds.top);
        ((Matrix) tempMatrixHolder.target).preTranslate(dx, dy);

        float rot = rotation;
        if (!Rotation.noRotation(proj)) {
            if (rotateWithMap) {
                // Map rotation is subtracted only for a non-identity projection when rotateWithMap
                // is set.
                rot -= (float) proj.radians;
            }
        }

        if (rot != 0) {
            // pivot at the element position
            float pivx = (float) -bounds.left;
            // After the translation, (-left,-top) is the element position, so rotation turns the
            // bitmap about its anchor. rot is in radians and is converted to degrees.
            float pivy = (float) -bounds.top;
            ((Matrix) tempMatrixHolder.target).preRotate((float) Math.toDegrees(rot), pivx, pivy);
        }
        AndroidBitmap bmap = this.bitmap;
        // as mapsforge's AndroidCanvas.drawBitmap at full alpha; its own bitmapPaint is not reachable here, so a paint with the same flags
        AndroidGraphicFactory.getCanvas(handler).drawBitmap(AndroidGraphicFactory.getBitmap(bmap), (Matrix) tempMatrixHolder.target, BITMAP_PAINT);
    }

    @Override
    public Rectangle getBounds() {
        return this.bounds;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        } else if (!(o instanceof BitmapElement)) {
            return false;
        } else {
            // Bitmaps must be the same instance, not merely equal.
            return this.bitmap == ((BitmapElement) o).bitmap;
        }
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + this.bitmap.hashCode();
    }
}
