/*
 * Map overlay that draws a list of points as markers, plus a line from the item manager's screen
 * start point to each of them. initializeCore must succeed first: it returns false for an empty
 * list, otherwise it sets the line paint to 3 dp in a half-transparent guidance color, passes the
 * G0 of each point to setLocations and returns what initAllPoints returns. drawItem and drawOnMap
 * then read screenPoints as interleaved x,y pairs, each shifted by offset, so pair i belongs to
 * points.get(i).
 */
package app.grid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.context.DisplayUtils;
import kotlin.collections.CollectionsKt;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.map.draw.LabelRenderer;
import app.map.draw.MarkerShape;
import app.map.draw.MarkerSize;
import app.map.draw.PointIcon;
import app.map.draw.PointRenderer;
import app.overlay.MapItem;
import app.overlay.MapItemManagerState;
import app.overlay.RepaintReason;
import app.screen.ScreenPoint;
import android.graphics.RectF;

import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService;
import com.dradenia.locus.settings.Prefs;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.geoData.Point;

public final class PointOverlay extends MapItem {
    /**
     * Starts empty, so initializeCore reports failure until a real list is assigned.
     */
    public List points = CollectionsKt.emptyList();
    public final PointRenderer pointRenderer;
    public final Paint linePaint;
    /**
     * Reused two-element x,y buffer, so drawOnMap allocates nothing per point; camera.applyMatrix
     * writes the projected position back into it.
     */
    public final float[] screenPos;

    public PointOverlay() {
        PointRenderer renderer = new PointRenderer();
        renderer.pointIcon = new PointIcon(-65536, MarkerShape.CIRCLE);
        pointRenderer = renderer;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        linePaint = paint;
        screenPos = new float[2];
    }

    @Override
    public final void moveInternal(float dx, float dy, boolean z) {
        // Only the cached screen bounds move; when no bounds exist yet, the move is ignored.
        RectF bounds = this.screenBounds;
        if (bounds != null) {
            bounds.offset(dx, dy);
        }
    }

    @Override
    public final void drawItem(Canvas canvas, int width, int height) {
        float[] points = this.screenPoints;
        // count is the number of x,y pairs; integer division drops an odd trailing value, so 7
        // floats give 3 points.
        int count = points.length / 2;
        if (count != 0) {
            MapContent content = mapView;
            MapItemManagerState state = content.getItemManager().getState();
            // connect the screen start with every point
            for (int index = 0; index < count; index++) {
                // Every line starts at the shared screen start and ends at the point plus offset;
                // e.g. start (100,200), point (150,250) and offset (10,-5) draw a line to
                // (160,245).
                ScreenPoint start = state.screenStart;
                float startX = start.x;
                float startY = start.y;
                float[] points1 = this.screenPoints;
                int offsetIndex = index * 2;
                float x = points1[offsetIndex];
                float[] offset1 = offset;
                float endX = x + offset1[0];
                float[] points2 = this.screenPoints;
                canvas.drawLine(startX, startY, endX, points2[offsetIndex + 1] + offset1[1], linePaint);
            }
        }
    }

    @Override
    public final void drawOnMap(Canvas canvas, CameraProjector camera) {
        float[] points = this.screenPoints;
        int count = points.length / 2;
        // Read once per draw and passed to every label.
        boolean showPopup = Prefs.mapPointPopup.showAltitude;
        boolean scaleAllowed = isScaleAllowed();
        PointRenderer renderer = pointRenderer;
        // The renderer is set up for this canvas and the map scale once, before the loop, so all
        // markers share that setup.
        renderer.setTarget(canvas, scaleAllowed, null);
        MapContent content = mapView;
        renderer.updateScale(content);
        for (int index = 0; index < count; index++) {
            Point point = (Point) this.points.get(index);
            float[] points1 = this.screenPoints;
            int offsetIndex = index * 2;
            float x = points1[offsetIndex];
            float[] offset1 = offset;
            float posX = x + offset1[0];
            float[] pos = screenPos;
            pos[0] = posX;
            float[] points2 = this.screenPoints;
            pos[1] = points2[offsetIndex + 1] + offset1[1];
            // Marker positions go through the camera matrix, whereas drawItem draws its lines in
            // untransformed screen coordinates.
            camera.applyMatrix(pos);
            // The calls to r with true and then false bracket drawPoint, so whatever r changes is
            // switched back after this point is drawn.
            point.r(2, true);
            float drawX = pos[0];
            float drawY = pos[1];
            renderer.drawPoint(point, MarkerSize.ON_HOVER, drawX, drawY);
            point.r(2, false);
            // labels only for a limited number of points
            if (count <= 100 && ZenvaRioService.running) {
                // Labels need both at most 100 points and a running ZenvaRioService; with 101
                // points only markers are drawn.
                MapContent content1 = mapView;
                LabelRenderer.addPointLabel(content1, point, pos[0], pos[1], true, true, showPopup);
            }
        }
    }

    @Override
    public final void collectItems(ArrayList list, RectF screen, RepaintReason reason) {
    }

    @Override
    public final boolean initializeCore() {
        if (points.isEmpty()) {
            return false;
        }
        float strokeWidth = DisplayUtils.getDpPixels(3.0F);
        Paint paint = linePaint;
        paint.setStrokeWidth(strokeWidth);
        // The guidance preference holds a Number whose int value is an ARGB color; halving its
        // alpha turns 255 into 127 and leaves the RGB channels unchanged.
        int color = ((Number) Prefs.guidanceColor.getValue()).intValue();
        // half transparent guidance color
        paint.setColor(Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color),
                Color.blue(color)));
        ArrayList locations = new ArrayList<>();
        for (Point point : (List<Point>) points) {
            locations.add(point.G0);
        }
        setLocations(locations);
        return initAllPoints();
    }
}
