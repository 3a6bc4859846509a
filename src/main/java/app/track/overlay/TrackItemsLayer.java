/*
 * Draws warnings tied to index ranges of a track and finds which of them a touch hits. Line
 * warnings appear as coloured lines beside the track, and every warning appears as an icon at the
 * start of its range. The constructor wraps each range-and-warning pair in a TrackItem, and
 * getItemsInView filters these by zoom for each draw and hit test. All positions come from the
 * owning track item's screen points and offset, which must already be initialized.
 */
package app.track.overlay;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import app.context.DisplayUtils;
import app.coords.CoordBuffer;
import app.draw.LineStylePainter;
import app.geo.intent.PointUtils;
import app.geotagged.GeotaggedMediaModule;
import app.layout.compose.ErrorReporter;
import app.location.guidance.NavigationTracker;
import kotlin.collections.CollectionsKt;
import app.map.camera.CameraProjector;
import app.map.draw.GeoMarker;
import app.map.draw.MarkerSize;
import app.map.draw.PointRenderer;
import app.overlay.AppObjectFactory;
import app.overlay.MapItem;
import app.overlay.RepaintReason;
import static app.overlay.TrackItem.TOUCH_PADDING;
import android.graphics.RectF;
import app.track.TrackGeometryType;
import app.track.TrackRangeStats;
import app.track.Warning;
import app.track.WarningConverter;
import app.values.LazyValue;
import app.values.Pair2;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import geometry.GeometryUtils;

import java.util.ArrayList;
import java.util.stream.Collectors;

import locus.api.objects.geoData.Point;

/**
 * Layer which draws lines and icons of items defined on ranges of the track.
 *
 */
public final class TrackItemsLayer extends MapItem {

    /**
     * Painter built on first use and shared by all instances. Its line colour is overwritten
     * before each item is drawn, so a colour never carries over from an earlier draw.
     */
    public static final LazyValue CACHE = new LazyValue(new AppObjectFactory(25));

    @NonNull
    public final app.overlay.TrackItem map;

    /**
     * Items to draw.
     */
    @NonNull
    public final ArrayList<TrackItem> items4;

    /**
     * Temporal buffer for copying point values into for converting map->screen->render coordinates.
     */
    public final float[] screenPoint;

    public TrackItemsLayer(
            @NonNull app.overlay.TrackItem map,
            @NonNull WarningConverter m
    ) {
        super();

        this.map = map;

        // create final items
        ArrayList<kotlin.Pair<TrackRangeStats, Warning>> items = (ArrayList<kotlin.Pair<TrackRangeStats, Warning>>) m.items;
        // Capacity hint: the list's size, or 10 for an iterable that is not a collection.
        ArrayList<TrackItem> arr = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (kotlin.Pair<TrackRangeStats, Warning> p : items) {
            TrackRangeStats range = p.getFirst();
            Warning data = p.getSecond();
            arr.add(new TrackItem(this, data, range));
        }
        items4 = arr;
        screenPoint = new float[2];
    }

    @NonNull
    public final ArrayList<TrackItem> getItemsInView() {
        // Builds a new list on each call. The layer zoom minus 8 must lie in the warning's
        // inclusive zoom range: zoomLevel 22 gives 14, which shows a range of 10 to 16 but not one
        // of 15 to 18.
        return items4.stream()
            // check visibility with zoom level
            .filter(item -> {
                // get draw zoom
                int z = zoomLevel - 8;
                return z >= item.geometry.getZoomLevelFrom() && z <= item.geometry.getZoomLevelTo();
            }).collect(Collectors.toCollection(ArrayList::new));
    }

    // ITEM

    @Override
    public final void moveInternal(float f1, float f2, boolean inTransition) {
    }

    @Override
    public final boolean initializeCore() {
        // Route warning preferences decide whether the layer draws. Detail mode 0 uses the
        // navigation setting when the active map is a NavigationTracker and the map setting
        // otherwise. Mode 1 uses its own setting, and any other mode is reported and turns the
        // layer off.
        switch (map.detailMode.ordinal()) {
            case 0: {
                if (map.getActiveMap() instanceof NavigationTracker) {
                    return Prefs.getRouteWarnings().getNavWarningsEnabled();
                }
                return Prefs.getRouteWarnings().getMapWarningsEnabled();
            }
            case 1:
                return Prefs.getRouteWarnings().getRpWarningsEnabled();
            default:
                ErrorReporter.report();
                return false;
        }
    }

    @Override
    public final void drawItem(@NonNull Canvas canvas, int moveX, int moveY) {
        float[] offset = map.offset;
        if (!map.initialized) {return;}

        // Lines are not drawn while the camera moves, but drawOnMap still draws the icons then.
        if (mapView.cameraController.isMoving()) {return;}

        // draw path
        ArrayList<TrackItem> dataToDraw = getItemsInView().stream()
                .filter(d -> d.geometry.getGeometry() == TrackGeometryType.LINE)
                .collect(Collectors.toCollection(ArrayList::new));

        // keep only items with non-empty range
        dataToDraw = dataToDraw.stream()
                .filter(d -> d.indexRange.endIndex > d.indexRange.startIndex)
                .collect(Collectors.toCollection(ArrayList::new));
        if (dataToDraw.isEmpty()) {dataToDraw = null;}
        if (dataToDraw != null) {
            LineStylePainter styleHelper = map.getStyleHelper();
            float w1 = styleHelper.computeLineWidth(mapView);
            LineStylePainter s2 = (LineStylePainter) CACHE.getValue();
            float w2 = s2.computeLineWidth(mapView);
            // Positive here, so warning lines run on the side opposite PathLabelLayer's negative
            // offset; its size, 1 dp plus half of both widths, keeps them clear of the track line.
            float margin = DisplayUtils.getDpPixels2(1f) + (w2 / 2f + w1 / 2f);

            for (TrackItem data : dataToDraw) {
                int visibleStart = map.toVisibleIndex(data.indexRange.startIndex, true);
                int visibleEnd = map.toVisibleIndex(data.indexRange.endIndex, true);
                // A range that collapses to one visible point, or whose indexes come back
                // reversed, cannot form a line and is skipped.
                if (visibleStart >= visibleEnd) {
                    continue;
                }

                CoordBuffer buff = new CoordBuffer();
                float[] sps = map.screenPoints;
                // Collects visibleStart through visibleEnd inclusive as x,y pairs shifted by the
                // offset; visible indexes 3 to 5 read floats 6 to 11.
                buff.add(sps[visibleStart * 2] + offset[0]);
                sps = map.screenPoints;
                buff.add(sps[visibleStart * 2 + 1] + offset[1]);
                for (int i = visibleStart + 1; i <= visibleEnd; i++) {
                    sps = map.screenPoints;
                    buff.add(sps[2 * i] + offset[0]);
                    sps = map.screenPoints;
                    buff.add(sps[2 * i + 1] + offset[1]);
                }

                float[] coords = new float[buff.size];
                System.arraycopy(buff.values, 0, coords, 0, buff.size);
                // smoothPath shifts the polyline sideways by margin, and the result is rebuilt as
                // one moveTo followed by lineTo calls.
                coords = GeotaggedMediaModule.smoothPath(margin, coords);
                PathBuilder b = new PathBuilder(false);
                b.moveTo(coords[0], coords[1], null, null);
                for (int i = 1; i < coords.length / 2; i++) {
                    b.lineTo(coords[i * 2], coords[i * 2 + 1], null);
                }

                ((LineStylePainter) CACHE.getValue()).lineStyle.b = data.geometry.getSeverity().color;
                ((LineStylePainter) CACHE.getValue()).drawRoute(canvas, b);
            }
        }
    }

    @Override
    public final void drawOnMap(@NonNull Canvas canvas, @NonNull CameraProjector projector) {
        float[] offset = map.offset;
        if (!map.initialized) {return;}

        // get items to draw
        ArrayList<TrackItem> items = getItemsInView();
        if (items.isEmpty()) {items = null;}
        if (items != null) {
            // initialize renderer
            PointRenderer renderer = new PointRenderer();
            renderer.setTarget(canvas, true, null);

            // draw items
            for (TrackItem data : items) {
                // compute point
                int visibleStart = map.toVisibleIndex(data.indexRange.startIndex, true);
                // The icon sits on the range's first visible point. That offset position goes
                // through the projector's matrix in place, in the shared screenPoint buffer.
                screenPoint[0] = map.screenPoints[visibleStart * 2] + offset[0];
                screenPoint[1] = map.screenPoints[visibleStart * 2 + 1] + offset[1];
                projector.applyMatrix(screenPoint);

                // Uses the larger hover size when labelPoint.k() is true.
                MarkerSize size = data.labelPoint.k() ? MarkerSize.ON_HOVER : MarkerSize.NORMAL;
                Point point = data.labelPoint;

                // render icon
                renderer.drawPoint(point, size, screenPoint[0], screenPoint[1]);
            }
        }
    }

    @Override
    public final void collectItems(
            @NonNull ArrayList result,
            @NonNull RectF rect,
            @NonNull RepaintReason rs
    ) {
        try {
            // A warning is hit when its icon at the range start lies within TOUCH_PADDING of the
            // rect, or else when its line geometry meets the touched area. In either case its
            // label point is added once.
            for (TrackItem item : getItemsInView()) {
                int visibleStart = map.toVisibleIndex(item.indexRange.startIndex, true);
                Point p = item.labelPoint;
                float x = map.screenPoints[visibleStart * 2] + map.offset[0];
                float y = map.screenPoints[visibleStart * 2 + 1] + map.offset[1];
                float touchRadius = TOUCH_PADDING;
                boolean hit = PointUtils.isPointHit(p, rect, x, y, touchRadius,
                    true);

                if (hit) {
                    result.add(new GeoMarker(Integer.MAX_VALUE, item.labelPoint, this));
                } else if (item.path != null) {
                    // test line geometry against touched area
                    boolean intersects = GeometryUtils.intersects(item.path, MapItem.toBoundingArea(rect));
                    if (intersects) {
                        result.add(new GeoMarker(Integer.MAX_VALUE, item.labelPoint, this));
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends hit testing for the remaining items. Those already added stay in
            // result, and the failure is logged with the call's arguments.
            LogCategory category = LogCategory.f;
            if (category.b.a <= 6) {
                // Falls back to LoggerDefault.INSTANCE when Logger.instance is null.
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger)
                        .d(Logger.a(category, null), "getItemsAtRect(" + result.size() + ", " + rect + ", " + rs + ")", e);
            }
        }
    }
}
