package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.DisplayUtils;
import app.draw.LineStylePainter;
import app.guide.GuidanceManager;
import app.locus.util2.LocusUtils;
import app.location.guidance.TrackNavigator;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.map.draw.GeoMarker;
import app.track.overlay.PathBuilder;
import app.geo.GeoRect;
import android.graphics.RectF;

import com.dradenia.locus.settings.SettingsKeys;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LineStyle;

/**
 * Map item of one track. The track's locations are projected by the MapItem base; the line is
 * drawn through a LineStylePainter of the track's line style as PathBuilder parts, split at the
 * track's segment breaks, at antimeridian crossings and at points that could not be projected.
 * The track's waypoints live in their own PointLayer (trackPainter). Screen points stay where
 * initialization put them; panning only accumulates the base offset, which drawing adds.
 */
public class TrackItem extends MapItem {

    /**
     * Extra distance around a tap, in pixels, within which the track line counts as hit.
     */
    public static final int TOUCH_PADDING = (int) DisplayUtils.getDpPixels(12.0f);

    /** Colour of the start marker. */
    public static final int START_COLOR = 0xFF2E9E44;
    /** Colour of the end marker. */
    public static final int END_COLOR = 0xFFD32F2F;

    public static final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint markerOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        markerPaint.setStyle(Paint.Style.FILL);
        markerOutlinePaint.setStyle(Paint.Style.STROKE);
        markerOutlinePaint.setColor(Color.WHITE);
        markerOutlinePaint.setStrokeWidth(DisplayUtils.getDpPixels(1.5f));
    }

    /** The displayed track. */
    public Track track;
    /** Style of the track (line and waypoint icons). */
    public GeoDataStyle styleNormal;
    /** Style of the waypoints while the track is selected, or null to keep styleNormal. */
    public GeoDataStyle styleSelected;
    /** Line style the painter draws with; initStyle() rebuilds the painter from it. */
    public LineStyle lineStyle;
    /** Painter of the line, built by initStyle(). */
    public LineStylePainter styleHelper;
    /** Waypoints of the track. */
    public final PointLayer trackPainter;

    /** Whether taps on the line select the track (and a point of it). */
    public boolean selectable;
    /** Optional condition that must answer true for taps to select the track. */
    @Nullable
    public Function0 clickAction;
    /** Label mode of the waypoints taken from the track's folder, -1 for the default. */
    public int labelsMode = -1;

    /** Set when the line was tapped; the selected point is then selectedPointIndex. */
    public boolean tapSelected;
    /** Whether a tap-selected track is drawn in the hover style. */
    public boolean drawHover = true;
    /** Index of the selected track point, -1 for none. */
    public int selectedPointIndex = -1;

    /** Content the item belongs to: the basic map or the route planner. */
    public OverlayType detailMode = OverlayType.BASIC;
    /** In which direction guidance along the track is allowed. */
    public OnewayStatus guideMode = OnewayStatus.ALLOWED_FORWARD;
    /** Whether guidance may be started along this track. */
    public boolean allowGuidingTrack = true;
    /** Index of the route in the route planner, -1 outside of it. */
    public int routeIndex = -1;
    /** Which waypoints are shown. */
    public VisibilityMode markMode = VisibilityMode.ALL;
    /** Waypoint icon mode; SettingsKeys.trackIconsDot draws waypoints as dots on the line. */
    public int cachedStyleIndex = -1;
    /**
     * Points before this index are thinned out (only every simplifyStep-th one is projected), as
     * for long recorded tracks; 0 projects all.
     */
    public int startIndex;
    /** Step of the thinning before startIndex. */
    public int simplifyStep = 4;
    public boolean drawStartPoint = true;
    public boolean drawEndPoints = true;
    /** Set when the track is about to be deleted: it's no longer offered as geometry. */
    public boolean markedForDelete;

    /** Item drawn on top of the track (for example a highlighted range), or null. */
    @Nullable
    public MapItem extraItem;

    public TrackItem(@NonNull Track track) {
        this(track, true);
    }

    /**
     * @param selectable whether the track reacts to taps (false for previews)
     */
    public TrackItem(@NonNull Track track, boolean selectable) {
        this(track, track.f, track.X);
        this.selectable = selectable;
    }

    public TrackItem(@NonNull Track track, @Nullable GeoDataStyle styleNormal,
            @Nullable GeoDataStyle styleSelected) {
        super();
        this.track = track;
        this.styleNormal = styleNormal;
        this.styleSelected = styleSelected;
        this.selectable = true;
        this.itemName = track.b != null ? track.b : "";
        this.trackPainter = new PointLayer(styleNormal);
        this.trackPainter.scaleDependent = false;
        if (styleNormal != null && styleNormal.e != null) {
            this.lineStyle = styleNormal.e;
        } else {
            this.lineStyle = new LineStyle();
        }
        initStyle();
        refresh(false);
    }

    // STYLE

    /**
     * Rebuilds the line painter from lineStyle, so a changed style shows on the next draw.
     */
    public final void initStyle() {
        if (lineStyle == null) {
            lineStyle = styleNormal != null && styleNormal.e != null ? styleNormal.e : new LineStyle();
        }
        styleHelper = new LineStylePainter(lineStyle);
        reset(false);
    }

    /**
     * Takes the track's own style again (after it was reloaded, e.g. from the database) for the
     * line and the waypoints, and repaints the map.
     */
    public final void refreshStyle() {
        if (track.f != null) {
            styleNormal = track.f;
        }
        if (track.X != null) {
            styleSelected = track.X;
        }
        lineStyle = styleNormal != null && styleNormal.e != null ? styleNormal.e : new LineStyle();
        trackPainter.setDefaultStyle(styleNormal);
        initStyle();
        if (mapView != null) {
            mapView.repaintView();
        }
    }

    @NonNull
    public final LineStylePainter getStyleHelper() {
        if (styleHelper == null) {
            initStyle();
        }
        return styleHelper;
    }

    // DATA

    /**
     * Reloads the track's locations and waypoints (after the track was edited); with repaint the
     * map is redrawn.
     */
    public final void refresh(boolean repaint) {
        synchronized (this.lock) {
            setLocations(new ArrayList<>(track.G0));
            trackPainter.pointsById.clear();
            ArrayList<Point> waypoints = new ArrayList<>();
            for (Point p : track.I0) {
                if (p != null) {
                    waypoints.add(p);
                }
            }
            trackPainter.addPoints(waypoints);
            trackPainter.reset(true);
            int count = track.G0.size();
            if (selectedPointIndex >= count) {
                selectedPointIndex = count - 1;
            }
        }
        if (repaint && mapView != null) {
            mapView.repaintView();
        }
    }

    /**
     * Recomputes the geographic bounds of the track from its locations.
     */
    public final void computeBounds() {
        synchronized (this.lock) {
            if (isOutdated()) {
                setLocations(new ArrayList<>(track.G0));
            } else {
                updateBounds();
            }
        }
    }

    @Nullable
    public final GeoRect getBounds() {
        return boundingBox;
    }

    /**
     * Applies the display flags of TrackUtils.getMapTrackItem: the item is shown; flag 8 also
     * repaints the map.
     */
    public final void applyFlags(int flags) {
        track.setVisible(true);
        setVisible(true);
        if ((flags & 8) != 0 && mapView != null) {
            mapView.repaintView();
        }
    }

    public final boolean isMarkedForDelete() {
        return markedForDelete;
    }

    public final void setMarkedForDelete(boolean markedForDelete) {
        this.markedForDelete = markedForDelete;
    }

    /** Index of the route in the route planner. */
    public final int getTrackIndex() {
        return routeIndex;
    }

    /**
     * The navigation currently guiding along this track, or null.
     */
    @Nullable
    public final TrackNavigator getActiveMap() {
        if (!LocusUtils.isCacheInitialized()) {
            return null;
        }
        GuidanceManager guidance = LocusUtils.getCache();
        TrackNavigator navigator = guidance != null ? guidance.getCurrentNavigation() : null;
        if (navigator == null || navigator.track == null) {
            return null;
        }
        return navigator.track == track || navigator.track.a == track.a ? navigator : null;
    }

    // SELECTION

    public final int getSelectedIndex() {
        return selectedPointIndex;
    }

    /**
     * Selects the track (index is the selected track point, -1 for none) or clears the selection.
     * A change made for any reason but UNDEFINED repaints the map.
     */
    public final void setSelected(boolean selected, int index, RepaintReason reason) {
        int count = track.G0.size();
        int newIndex = selected && index >= 0 && index < count ? index : -1;
        boolean selectionChanged = tapSelected != selected;
        boolean changed = selectionChanged || selectedPointIndex != newIndex;
        tapSelected = selected;
        selectedPointIndex = newIndex;
        track.setSelected(selected);
        if (selectionChanged && styleSelected != null) {
            // waypoints of a selected track take the selected style
            trackPainter.setDefaultStyle(selected ? styleSelected : styleNormal);
        }
        if (changed && reason != RepaintReason.UNDEFINED && mapView != null) {
            mapView.repaintView();
        }
    }

    // ITEM

    @Override
    public boolean isPolyline() {
        return true;
    }

    @Override
    public boolean isScaleDependent() {
        return false;
    }

    @Override
    public void moveInternal(float x1, float y1, boolean acrossPole) {
        // screen points stay, drawing adds the base offset; only the bounds follow
        // (an extra item such as PathLabelLayer reads this item's offset itself)
        if (screenBounds != null) {
            screenBounds.offset(x1, y1);
        }
    }

    @Override
    public void reset(boolean includeSplits) {
        super.reset(includeSplits);
        if (trackPainter != null) {
            trackPainter.reset(includeSplits);
        }
        if (extraItem != null) {
            extraItem.reset(includeSplits);
        }
    }

    @Override
    public boolean initializeCore() {
        if (track == null) {
            return false;
        }
        if (isOutdated()) {
            Location[] all = track.G0.toArray(new Location[0]);
            this.locations = all;
            this.projectedCoords = null;
            updateBounds();
        }
        int count = getPointCount();
        if (count == 0) {
            return false;
        }
        boolean ok;
        if (startIndex > 0 && startIndex < count && simplifyStep > 1) {
            ok = initPoints(startIndex, count - 1, getBreakDeltas(), simplifyStep);
        } else {
            ok = initAllPoints();
        }
        return ok && screenPoints != null && screenPoints.length >= 2;
    }

    /**
     * Segment indexes before each track break (the segment from break-1 to break is not drawn).
     */
    public final int[] getBreakDeltas() {
        List<Integer> breaks = track.H0;
        if (breaks == null || breaks.isEmpty()) {
            return null;
        }
        int[] out = new int[breaks.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = breaks.get(i) - 1;
        }
        return out;
    }

    /**
     * True when the line must not continue from original point index-1 to index.
     */
    public final boolean isGapBefore(int originalIndex) {
        if (originalIndex <= 0) {
            return true;
        }
        List<Integer> breaks = track.H0;
        if (breaks != null && breaks.contains(originalIndex)) {
            return true;
        }
        for (int split : splitIndexes) {
            if (split == originalIndex - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Screen parts of the visible points, offset added, as PathBuilders (with distances so the
     * painter can space its symbols).
     */
    @NonNull
    public final ArrayList<PathBuilder> createPaths() {
        ArrayList<PathBuilder> paths = new ArrayList<>();
        float[] pts = screenPoints;
        if (pts == null) {
            return paths;
        }
        float dx = offset[0];
        float dy = offset[1];
        int count = pts.length / 2;
        PathBuilder current = null;
        PathBuilder previous = null;
        int lastOriginal = -1;
        for (int i = 0; i < count; i++) {
            float x = pts[i * 2];
            float y = pts[i * 2 + 1];
            if (!isDrawable(x) || !isDrawable(y)) {
                // a point that could not be projected ends the part
                if (current != null) {
                    previous = current;
                }
                current = null;
                continue;
            }
            int original = toOriginalIndex(i);
            Location loc = original >= 0 && original < track.G0.size() ? track.G0.get(original) : null;
            boolean gap = current == null || hasGapBetween(lastOriginal, original);
            if (gap) {
                if (current != null) {
                    previous = current;
                }
                current = new PathBuilder(true);
                current.moveTo(x + dx, y + dy, loc, previous);
                paths.add(current);
            } else {
                current.lineTo(x + dx, y + dy, loc);
            }
            lastOriginal = original;
        }
        return paths;
    }

    private boolean hasGapBetween(int fromOriginal, int toOriginal) {
        for (int o = fromOriginal + 1; o <= toOriginal; o++) {
            if (isGapBefore(o)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDrawable(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    /**
     * Whether the track's points changed since they were loaded (points appended or the list
     * replaced, as a live or recorded track does).
     */
    public final boolean isOutdated() {
        Location[] locs = locations;
        List<Location> pts = track.G0;
        int count = pts.size();
        if (locs == null) {
            return count > 0;
        }
        if (locs.length != count) {
            return true;
        }
        return count > 0 && (locs[0] != pts.get(0) || locs[count - 1] != pts.get(count - 1));
    }

    @Override
    public void drawItem(Canvas canvas, int width, int height) {
        if (isOutdated()) {
            // a growing track is projected again before it's drawn
            reset(true);
            if (!initialize() || !inViewport) {
                return;
            }
        }
        ArrayList<PathBuilder> paths = createPaths();
        if (!paths.isEmpty()) {
            getStyleHelper().drawSegments(canvas, this, paths, null, getActiveMap());
        }
        // waypoints shown as dots sit on the line
        if (cachedStyleIndex == SettingsKeys.trackIconsDot) {
            drawWaypointDots(canvas);
        }
        MapItem extra = extraItem;
        if (extra != null) {
            extra.draw(canvas, width, height);
        }
    }

    private void drawWaypointDots(Canvas canvas) {
        MapContent content = mapView;
        if (content == null || track.I0.isEmpty()) {
            return;
        }
        CameraProjector camera = content.getCooTransform();
        float radius = getStyleHelper().computeLineWidth(content);
        markerPaint.setColor(lineStyle.b);
        for (Point p : track.I0) {
            Location location = p != null ? p.getLocation() : null;
            if (location == null) {
                continue;
            }
            float[] xy = camera.locationToPixels(location);
            canvas.drawCircle(xy[0], xy[1], radius, markerPaint);
            canvas.drawCircle(xy[0], xy[1], radius, markerOutlinePaint);
        }
    }

    @Override
    public void drawOnMap(Canvas canvas, CameraProjector camera) {
        if (cachedStyleIndex != SettingsKeys.trackIconsDot) {
            // markMode decides which waypoints the painter shows
            trackPainter.filterMode = markMode;
            // the folder's label mode applies to the track's waypoints (-1 = the painter's own)
            trackPainter.labelModeOverride = labelsMode;
            trackPainter.drawMapOverlay(canvas, camera);
        }
        float[] pts = screenPoints;
        if (pts == null || pts.length < 2) {
            return;
        }
        float radius = Math.max(DisplayUtils.getDpPixels(5.0f), getStyleHelper().computeLineWidth(mapView));
        int last = pts.length / 2 - 1;
        if (drawStartPoint && toOriginalIndex(0) == 0) {
            drawMarker(canvas, camera, pts, 0, radius, START_COLOR);
        }
        if (drawEndPoints && last > 0 && toOriginalIndex(last) == track.G0.size() - 1) {
            drawMarker(canvas, camera, pts, last, radius, END_COLOR);
        }
        // the selected point of a tapped track
        if (tapSelected && selectedPointIndex >= 0) {
            int visible = toVisibleIndex(selectedPointIndex, true);
            if (visible >= 0 && visible <= last) {
                drawMarker(canvas, camera, pts, visible, radius * 1.5f, lineStyle.b);
            }
        }
    }

    private void drawMarker(Canvas canvas, CameraProjector camera, float[] pts, int visibleIndex,
            float radius, int color) {
        float[] p = new float[]{pts[visibleIndex * 2] + offset[0], pts[visibleIndex * 2 + 1] + offset[1]};
        if (!isDrawable(p[0]) || !isDrawable(p[1])) {
            return;
        }
        camera.applyMatrix(p);
        markerPaint.setColor(color);
        canvas.drawCircle(p[0], p[1], radius, markerPaint);
        canvas.drawCircle(p[0], p[1], radius, markerOutlinePaint);
    }

    /**
     * The nearest line part within the tapped rectangle (grown by TOUCH_PADDING) selects the track
     * at its nearer end point when the tap comes from the user. Waypoints are collected too.
     */
    @Override
    public void collectItems(ArrayList out, RectF rect, RepaintReason reason) {
        trackPainter.collectDrawables(out, rect, reason);
        if (!selectable || rect == null) {
            return;
        }
        Function0 condition = clickAction;
        if (condition != null && !Boolean.TRUE.equals(condition.invoke())) {
            return;
        }
        float[] pts = screenPoints;
        if (pts == null || pts.length < 2) {
            return;
        }
        float cx = (rect.left + rect.right) / 2.0f - offset[0];
        float cy = (rect.top + rect.bottom) / 2.0f - offset[1];
        float tolerance = Math.max(Math.abs(rect.right - rect.left), Math.abs(rect.bottom - rect.top)) / 2.0f
                + TOUCH_PADDING;
        double best = tolerance;
        int bestIndex = -1;
        int count = pts.length / 2;
        for (int i = 0; i < count; i++) {
            float x = pts[i * 2];
            float y = pts[i * 2 + 1];
            if (!isDrawable(x) || !isDrawable(y)) {
                continue;
            }
            double d = Math.hypot(cx - x, cy - y);
            if (d <= best) {
                best = d;
                bestIndex = i;
            }
            if (i + 1 < count && !hasGapBetween(toOriginalIndex(i), toOriginalIndex(i + 1))) {
                float x2 = pts[(i + 1) * 2];
                float y2 = pts[(i + 1) * 2 + 1];
                if (!isDrawable(x2) || !isDrawable(y2)) {
                    continue;
                }
                float vx = x2 - x;
                float vy = y2 - y;
                float len2 = vx * vx + vy * vy;
                float t = len2 > 0f ? ((cx - x) * vx + (cy - y) * vy) / len2 : 0f;
                t = Math.max(0f, Math.min(1f, t));
                double ds = Math.hypot(cx - (x + t * vx), cy - (y + t * vy));
                if (ds <= best) {
                    best = ds;
                    bestIndex = t < 0.5f ? i : i + 1;
                }
            }
        }
        if (bestIndex < 0) {
            return;
        }
        if (reason == RepaintReason.USER_TAP) {
            setSelected(true, toOriginalIndex(bestIndex), reason);
        }
        out.add(new GeoMarker(0, track, this));
    }

    @Override
    public void dispose() {
        super.dispose();
        trackPainter.dispose();
    }
}
