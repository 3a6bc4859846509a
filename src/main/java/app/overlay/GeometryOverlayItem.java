/*
 * Renders an arbitrary geometry model as a map item, drawn as one GeometryDrawer per simple part.
 * initializeCore loads the model's coordinates into the base item's points, updates bounds and
 * screen points, and only then rebuilds the drawer list, splitting collections recursively so each
 * drawer knows where its part begins in the shared point array. drawItem configures the shared
 * stroke and fill paints, then lets every drawer draw into a canvas translated by the current
 * offset. collectItems hit-tests the screen bounds and, on a hit, marks the item selected and
 * offers it as a tap marker.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.context.DisplayUtils;
import app.errors.CodedException;
import app.graphics.ColorUtils;
import app.map.camera.CameraProjector;
import app.map.draw.GeoMarker;
import app.map.draw.GeometryDrawer;
import app.pointaction.PointActionHandler;
import com.dradenia.locus.maps.items.utils.GeometryItem;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Draws any geometry model.
 */
public final class GeometryOverlayItem extends MapItem {
    /**
     * One drawer per non-collection part, cleared and rebuilt on each successful initialisation.
     */
    public final ArrayList<GeometryDrawer> shapes;
    public final Paint strokePaint;
    public final Paint fillPaint;
    public final GeometryItem item;

    public float strokeWidth;
    /**
     * Holds a colour value, passed directly to the stroke paint, picked at random from the palette
     * at construction.
     */
    public int paletteIndex;
    /**
     * Written by collectItems, so it reflects only the most recent hit test.
     */
    public boolean selected;
    public boolean tapEnabled;

    /**
     * Fill color used instead of the base color while the item is selected.
     */
    public int highlightColor;

    /**
     * Fill color used otherwise.
     */
    public int baseColor;

    public GeometryOverlayItem(final GeometryItem item, kotlin.jvm.functions.Function1 itemProcessor) {
        this.item = item;
        this.shapes = new ArrayList<>();

        final var strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        this.strokePaint = strokePaint;

        final var fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint = fillPaint;

        final int colors = ColorUtils.materialColors.length;
        // Math.random is below 1, so the index ranges from 0 to length minus 1 and never overflows
        // the palette.
        final int colorIndex = (int)(Math.random() * colors);
        this.paletteIndex = ColorUtils.getColorBs3812(colorIndex);

        // Set defaults.
        this.strokeWidth = DisplayUtils.getDpPixels2(4f);

        // Personalize.
        paintEnabled = false;
        // The processor runs last so it can override any default set above, such as the stroke
        // width.
        if (itemProcessor != null) {
            itemProcessor.invoke(this);
        }
    }

    public GeometryOverlayItem(Geometry model, PointActionHandler actionHandler) {
        // The action handler is passed on as the processor.
        this(new GeometryItem(model, null), actionHandler);
    }

    @Override
    public final void drawItem(Canvas canvas, final int width, final int height) {
        strokePaint.setColor(paletteIndex);
        strokePaint.setStrokeWidth(strokeWidth);
        final Integer mFill;
        if (selected && highlightColor != 0) {
            mFill = highlightColor;
        } else {
            mFill = null;
        }
        // Example: selected with highlightColor 0 still uses baseColor, because 0 means no
        // highlight.
        int fill = mFill == null ? baseColor : mFill;
        fillPaint.setColor(fill);
        final float[] off = offset;
        var offX = off[0];
        var offY = off[1];
        // Saving and restoring in finally keeps the translation from leaking into later drawing
        // even if a drawer throws.
        int save = canvas.save();
        canvas.translate(offX, offY);
        try {
            for (var shape : shapes) {
                shape.drawGeometry2(canvas, screenPoints, off[0], off[1]);
            }
        } finally {
            canvas.restoreToCount(save);
        }
    }

    @Override
    public final void drawOnMap(Canvas canvas, CameraProjector map) {
    }

    @Override
    public final void collectItems(ArrayList markers, RectF screenArea, RepaintReason reason) {
        // Do not process unless asked or tap-enabled.
        if (reason != RepaintReason.USER_TAP && !this.tapEnabled) {
            return;
        }

        // Updated as a side effect, so a miss clears the highlight at the next draw.
        selected = RectF.intersects(screenBounds, screenArea);
        if (!selected) {
            return;
        }

        markers.add(new GeoMarker(Integer.MAX_VALUE, item, this));
    }

    @Override
    public final boolean initializeCore() {
        final var model = item.geometryModel;
        final var projectedPoints = model.getCoordinates();
        // Clearing first keeps stale state from the previous model out of the new points and
        // bounds.
        reset(true);
        points = projectedPoints;

        // Fit to new bounds.
        updateBounds();
        // If screen points cannot be computed, the old shapes are kept, since they are cleared
        // only after this succeeds.
        if (!initAllPoints()) {
            return false;
        }

        // Recalculate scaled model.
        {
            shapes.clear();
            addShapes(0, model);
        }
        return true;
    }

    public final void addShapes(int fromIndex, Geometry model) {
        // If we encounter a collection, we'll digest it as separate segments.
        if (model instanceof GeometryCollection) {
            int index = fromIndex;
            for (int i = 0; i < ((GeometryCollection)model).getNumGeometries(); i++) {
                Geometry segment = ((GeometryCollection)model).getGeometryN(i);
                addShapes(index, segment);
                // Advancing by each part's point count gives every drawer its start in the
                // flattened coordinates; parts of 4 and 5 points start at 0 and 4.
                index += segment.getNumPoints();
            }
            return;
        }

        try {
        var geometry = new GeometryDrawer(model, this, fromIndex);
        shapes.add(geometry);
        } catch (CodedException e) {
            // Only collections are rejected, and the branch above has already split them up.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void moveInternal(float dx, float dy, boolean checkBoth) {
        translate(dx, dy);
    }
}
