/*
 * Draws an arrow for one target point when that point lies beyond the visible area, with optional
 * distance text and a bitmap in a circle behind the tip. drawOnMap clips the segment from the map
 * centre to the point against the visible area. It draws the arrow where that clipped part ends
 * and stores the circle centre in screenPoint. collectItems later hit-tests taps against that
 * stored point, so tap handling reflects the most recent draw. The constructor sets defaults first
 * and then runs the caller's init function, which may override any field.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.maps.items.utils.MapItemAction;

import java.util.ArrayList;

import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.dispatch8.DispatchRunnable;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.map.draw.GeoMarker;
import app.map.view.ParentBounds;
import org.locationtech.jts.geom.GeometryFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import map.geo.ResolutionCache;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.MultiLineString;

/**
 * Draws an arrow on the edge of the visible map area that points towards a point.
 */
public final class RouteArrowItem extends MapItem {
    /**
     * One paint is shared by the outline, the fill and the text, so each draw step sets its colour
     * and stroke width again before use.
     */
    public final Paint paint;
    /**
     * Fill colour for the arrow and circle; defaults to the theme accent colour.
     */
    public int color;
    /**
     * When true, the remaining distance is written inside the circle.
     */
    public boolean showLabel;
    /**
     * Optional image shown in the circle; either this or showLabel turns on the inner white disc.
     */
    public Bitmap bitmap;
    /**
     * Circle radius (24 dp); it is also the full width of the arrowhead base and the half-size of
     * the tap hit box.
     */
    public final float radius;
    /**
     * Arrow length measured in radii: headScale × radius gives 48 dp by default, which is where
     * the circle centre sits.
     */
    public final int headScale;
    /**
     * The white outline is stroked at twice this width; zero or less skips the outline pass.
     */
    public final float outlineWidth;
    public TapActionMode mode;
    public Point point = new Point();
    /**
     * Result of projector.mapInversePoint for the circle centre in the last draw; it holds
     * MIN_VALUE when no arrow was drawn.
     */
    public final android.graphics.Point screenPoint;

    public RouteArrowItem(Function1<? super RouteArrowItem, Unit> init) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(Color.RED);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(DisplayUtils.getDpPixels2(10.0f));
        this.color = ThemeColors.getAccentColor();
        this.radius = DisplayUtils.getDpPixels2(24.0f);
        this.headScale = 2;
        this.outlineWidth = DisplayUtils.getDpPixels2(2.0f);
        this.mode = TapActionMode.POINT;
        this.screenPoint = new android.graphics.Point();
        setPriority(8);
        // init runs last, so it can replace any default set above.
        init.invoke(this);
    }

    @Override
    public boolean initializeCore() { return true; }

    @Override
    public void moveInternal(float dx, float dy, boolean finalMove) {}

    @Override
    public void drawItem(Canvas canvas, int canvasWidth, int canvasHeight) {
    }

    @Override
    public void drawOnMap(Canvas canvas, CameraProjector projector) {
        // Reset first, so a frame that draws no arrow, including the early returns below, leaves
        // no stale tap target.
        RouteArrowItem.this.screenPoint.set(Integer.MIN_VALUE, Integer.MIN_VALUE);
        Location location = point.getLocation();
        double xLon = location.getLongitude();
        double yLat = location.getLatitude();
        // Longitude and latitude are projected to pixels, and the projector's matrix is then
        // applied to get canvas coordinates.
        float[] convertedCoordinates = projector.projectToPixels(new double[]{xLon, yLat}, null);
        projector.applyMatrix(convertedCoordinates);
        Coordinate[] geoPoints = {new Coordinate(MapItem.getCenterX(), MapItem.getCenterY()), new Coordinate(
                convertedCoordinates[0], convertedCoordinates[1])};
        LineString polyline = new GeometryFactory().createLineString(geoPoints);
        MapContent content = MapItem.mapView;
        MapScreenView mapScreenView = content.mapScreenView;
        ParentBounds parentBounds;
        Geometry screenBounds;
        // The parent bounds of the map screen view are used when present; otherwise MapItem's last
        // stored polygon is used.
        if (mapScreenView != null && (parentBounds = mapScreenView.parentBounds) != null) {
            screenBounds = parentBounds.area.toGeometry();
        } else {
            screenBounds = MapItem.lastPolygon;
        }
        // part of the line from the screen center to the point that lies in the visible area
        Geometry intersection = polyline.intersection(screenBounds);
        // An arrow is drawn only when the segment is partly visible. An empty intersection means
        // no part is visible, and equal lengths mean the point itself is in view. For example, a
        // 500 px segment with 320 px inside leaves 180 px beyond the edge, so an arrow is drawn.
        if (!intersection.isEmpty() && polyline.getLength() != intersection.getLength()) {
            Coordinate[] vertices;
            if (intersection instanceof LineString) {
                vertices = ((LineString) intersection).getCoordinates();
            } else {
                // An intersection that is neither a line nor a multi-line draws nothing.
                if (!(intersection instanceof MultiLineString)) {
                    return;
                }
                GeometryCollection multiPolyline = (MultiLineString) intersection;
                if (multiPolyline.isEmpty()) {
                    return;
                }
                // Only the first piece of a split intersection is used.
                vertices = multiPolyline.getGeometryN(0).getCoordinates();
            }
            Coordinate firstVertex = vertices[0];
            double x1 = firstVertex.x;
            double y1 = firstVertex.y;
            Coordinate secondVertex = vertices[1];
            double x2 = secondVertex.x;
            double y2 = secondVertex.y;
            // The angle points from the second vertex back toward the first, so after rotation the
            // path's +x axis runs back along the visible part of the segment.
            double angle = Math.atan2(y1 - y2, x1 - x2);
            Path path = new Path();
            // The triangle has its tip at the origin and a base one radius wide at headLength;
            // with a radius of 24 dp, the head is 48 dp long and 24 dp wide.
            path.moveTo(0.0f, 0.0f);
            int headLengthInt = RouteArrowItem.this.headScale;
            float radiusValue = RouteArrowItem.this.radius;
            float headLength = headLengthInt * radiusValue;
            path.lineTo(headLength, -radiusValue / 2.0f);
            path.lineTo(headLength, radiusValue / 2.0f);
            path.lineTo(0.0f, 0.0f);
            canvas.save();
            // The tip is placed at the second vertex, where the visible part of the segment stops.
            canvas.translate((float) x2, (float) y2);
            // 57.2957… converts radians to the degrees that Canvas.rotate expects.
            canvas.rotate((float) (angle * 57.29577951308232d));
            float outlineSize = RouteArrowItem.this.outlineWidth;

            // A white pass at double stroke width comes first; the coloured pass with zero stroke
            // then covers its inner half, leaving a white rim outlineWidth wide.
            if (outlineSize > 0.0f) {
                RouteArrowItem.this.paint.setColor(Color.WHITE);
                RouteArrowItem.this.paint.setStrokeWidth(outlineSize * 2.0f);
                canvas.drawPath(path, RouteArrowItem.this.paint);
                canvas.drawCircle(headLength, 0.0f, radiusValue, RouteArrowItem.this.paint);
            }
            RouteArrowItem.this.paint.setColor(RouteArrowItem.this.color);
            RouteArrowItem.this.paint.setStrokeWidth(0.0f);
            canvas.drawPath(path, RouteArrowItem.this.paint);
            canvas.drawCircle(headLength, 0.0f, radiusValue, RouteArrowItem.this.paint);
            if (RouteArrowItem.this.showLabel || RouteArrowItem.this.bitmap != null) {
                // Moves to the circle centre and cancels the rotation, so the text and bitmap are
                // drawn upright.
                canvas.translate(headLength, 0.0f);
                canvas.rotate((float) ((-1.0d) * angle * 57.29577951308232d));
                RouteArrowItem.this.paint.setColor(Color.WHITE);
                // The white disc is 4 dp smaller than the circle, leaving a coloured ring.
                canvas.drawCircle(0.0f, 0.0f, radiusValue - DisplayUtils.getDpPixels2(4.0f), RouteArrowItem.this.paint);

                // The content half-size is radius minus 8 dp. With a label it is halved and the
                // bitmap shifts up by that amount. At a 24 dp radius, that gives a 16 dp bitmap
                // spanning from -16 dp to 0, with the text centred 6 dp below the centre.
                float labelRadius = radiusValue - DisplayUtils.getDpPixels2(8.0f);
                float verticalOffset = 0.0f;

                if (RouteArrowItem.this.showLabel) {
                    labelRadius /= 2.0f;
                    verticalOffset = 0.0f - labelRadius;
                }
                float textOffsetY = 0.0f;
                if (RouteArrowItem.this.bitmap != null) {
                    textOffsetY = (radiusValue / 4.0f) + 0.0f;
                }
                if (RouteArrowItem.this.showLabel) {
                    RouteArrowItem.this.paint.setColor(Color.BLACK);
                    // The remaining distance is the segment length beyond the visible part,
                    // divided by the cached resolution and formatted in the current length units.
                    double distanceRemaining = polyline.getLength() - intersection.getLength();
                    MapContent content2 = MapItem.mapView;
                    float resolution = ((ResolutionCache) content2.resolutionCache).getResolution();
                    String distanceText = FormatUtils.getLengthUnits().formatValue(distanceRemaining / resolution, true);
                    Rect bounds = new Rect();
                    RouteArrowItem.this.paint.getTextBounds(distanceText, 0, distanceText.length(), bounds);
                    // Subtracting the exact centre of the text bounds centres the text vertically
                    // on textOffsetY.
                    float centerY = textOffsetY - bounds.exactCenterY();
                    canvas.drawText(distanceText, 0.0f, centerY, RouteArrowItem.this.paint);
                }
                Bitmap bitmapVar = RouteArrowItem.this.bitmap;
                if (bitmapVar != null) {
                    float left = -labelRadius;
                    float top = left + verticalOffset;
                    float right = labelRadius;
                    float bottom = verticalOffset + labelRadius;
                    RectF destinationRect = new RectF(left, top, right, bottom);
                    canvas.drawBitmap(bitmapVar, null, destinationRect, ColorUtils.filterPaint);
                }
            }
            canvas.restore();
            // For tap handling, the circle centre (headScale × radius along the rotated axis from
            // the tip) is mapped through mapInversePoint and stored.
            if (RouteArrowItem.this.mode != TapActionMode.DISABLED) {
                double cos = Math.cos(angle);
                double scale = headLengthInt;
                double length = radiusValue;
                float[] inversePoint = projector.mapInversePoint((float) (cos * scale * length + x2),
                        (float) (Math.sin(angle) * scale * length + y2));
                RouteArrowItem.this.screenPoint.set((int) inversePoint[0], (int) inversePoint[1]);
            }
        }
    }

    /**
     * Only user taps are handled. A hit means a box of half-size radius around screenPoint
     * overlaps the tap bounds. POINT mode adds the target point in a GeoMarker, and CENTER_ACTION
     * adds a MapItemAction labelled with the point's name. A screenPoint still at MIN_VALUE never
     * overlaps any bounds.
     */
    @Override
    public void collectItems(ArrayList collectedItems, RectF bounds, RepaintReason reason) {
        if (reason == RepaintReason.USER_TAP) {
            TapActionMode tapMode = mode;
            if (tapMode != TapActionMode.DISABLED) {
                android.graphics.Point screenCoords = screenPoint;
                float x = screenCoords.x;
                float d = radius;
                float y = screenCoords.y;
                if (x - d < bounds.right && x + d > bounds.left && y - d < bounds.bottom && y + d > bounds.top) {

                    if (tapMode == TapActionMode.POINT) {
                        Point pointData = point;
                        GeoMarker geoMarker = new GeoMarker(Integer.MAX_VALUE, pointData, null);
                        collectedItems.add(geoMarker);
                        return;
                    }
                    if (tapMode == TapActionMode.CENTER_ACTION) {
                        String pointName = point.getName();
                        DispatchRunnable lambdaAction = new DispatchRunnable(this, 14);
                        MapItemAction mapItemAction = new MapItemAction(lambdaAction, pointName);
                        GeoMarker geoMarker = new GeoMarker(Integer.MAX_VALUE, mapItemAction, null);
                        collectedItems.add(geoMarker);
                    }
                }
            }
        }
    }
}
