/*
 * Draws the current-location decorations. drawItem adds a dashed line from the anchor to the map
 * center, an accuracy circle, and course or heading lines. drawOnMap draws the view cone, the GPS,
 * move or network icon, the center crosshair and a text label beside the center. drawItem sets
 * snapToTrack, which drawOnMap reads to hide location icons, so drawOnMap sees the value from the
 * latest drawItem call. The cone path, its gradient and the center label are cached in fields and
 * rebuilt only when their inputs change. Icons are loaded on first use into IconCache under
 * IconCache.LOCK.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.v4.media.session.b_2;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefColor;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.dialogs.PrefOrientationSource;

import java.util.ArrayList;

import app.values.LazyValue;
import app.map.action.ScaleMode;
import app.map.camera.CameraProjector;
import app.map.draw.IconCache;
import app.map.draw.MapPaints;
import app.map.draw.RenderUtils;
import app.map.style.PaintMode;
import app.map.style.PaintType;
import app.map.style.Paints;
import app.guide.GuidanceFlows;
import app.locus.util.AppHelpers;
import app.dispatch3.AbstractPreference;
import app.compass.calibration.DeviceUtils;
import app.graphics.BitmapHelper;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.connectivity.StringUtils;
import app.convert.LooseValueParser;
import app.data.LocationChecks;
import app.functions.IndexedFunction;
import app.screen.ScreenPoint;
import android.graphics.RectF;
import altitude.LocationTracker;
import geometry.GeometryUtils;
import ui.units.UnitAltitude;
import ui.units.UnitFormatter;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

public final class LocationOverlay extends MapItem {

    /**
     * Recomputed at the start of every drawItem call; true only with a custom location, active
     * guidance and the snap-to-track preference.
     */
    public boolean snapToTrack;

    /**
     * Holds the radius the current arrowPath and gradient were built for. It starts at 0, so the
     * first nonzero radius triggers a build.
     */
    public float lastRadius;

    public Path arrowPath;

    /**
     * Set to true when LocationChecks reports an error and the label shows the "? " form, false
     * otherwise.
     */
    public boolean showingSpeed;

    public final LazyValue gradientPaint;

    public final LazyValue linePaint;

    /**
     * An empty string means no label is drawn beside the map center.
     */
    public String distanceText;

    /**
     * Holds the map center the current label was computed for; null forces a recompute once the
     * label is enabled again.
     */
    public Location lastLocation;

    /**
     * Reused one-element list handed to LocationChecks.getErrorMessage.
     */
    public final ArrayList locationList;

    /**
     * Static and built once, on first need, with a 3 dp on, 5 dp off dash. It is then shared by
     * every instance.
     */
    public static TrackLabelLayer trackLabelLayer;

    public LocationOverlay() {
        gradientPaint = new LazyValue(new PaintFactory(2));
        linePaint = new LazyValue(new PaintFactory(3));
        arrowPath = new Path();
        distanceText = "";
        locationList = new ArrayList<>();
    }

    public static void drawDirectionLine(Canvas canvas, ScreenPoint screenPoint, float f, Paint paint, Paint paint1) {
        double radians = f / 57.29577951308232;
        float dx = (float) (Math.sin(radians) * 100.0 * MapItem.scale);
        float dy = (float) (Math.cos(radians) * 100.0 * MapItem.scale) * -1.0F;
        canvas.drawLine(screenPoint.x, screenPoint.y, screenPoint.x + dx, screenPoint.y + dy, paint1);
        PathDashPathEffect dashEffect = MapPaints.waypointDashEffect;
        paint1.setPathEffect(dashEffect);
        canvas.drawLine(screenPoint.x, screenPoint.y, screenPoint.x + dx, screenPoint.y + dy, paint1);
        paint1.setPathEffect(null);
        canvas.drawLine(screenPoint.x, screenPoint.y, screenPoint.x + dx, screenPoint.y + dy, paint);
        paint.setPathEffect(dashEffect);
        canvas.drawLine(screenPoint.x, screenPoint.y, screenPoint.x + dx, screenPoint.y + dy, paint);
        paint.setPathEffect(null);
    }

    @Override
    public final void moveInternal(float f, float f1, boolean flag) {
    }

    @Override
    public final void drawItem(Canvas canvas, int width, int height) {
        MapItemManagerState state = MapItem.mapView.getItemManager().getState();
        ScreenPoint screenPoint = state.screenEnd;
        Location location = state.anchor;
        snapToTrack = false;
        boolean drawLineToGps;
        boolean drawAccuracy;
        boolean isGps;
        // GPS anchors get the line when the center is unlocked, and the accuracy circle unless
        // snapping. Network anchors get the line under the same rule and always the circle. Any
        // other anchor, or no custom location, gets neither.
        if (state.hasCustomLocation) {
            snapToTrack = GuidanceFlows.isActive() && (Boolean) Prefs.navigationSnapToTrack.getValue();
            if (AppHelpers.isGpsLocation(location)) {
                drawLineToGps = !MapItem.mapView.isCenterLocked();
                drawAccuracy = !snapToTrack;
                isGps = true;
            } else if (AppHelpers.isNetworkLocation(location)) {
                drawLineToGps = !MapItem.mapView.isCenterLocked();
                isGps = false;
                drawAccuracy = true;
            } else {
                drawAccuracy = false;
                drawLineToGps = false;
                isGps = false;
            }
        } else {
            drawAccuracy = false;
            drawLineToGps = false;
            isGps = false;
        }
        // Stays 0 and is used only as the speed fallback when the anchor carries no speed value.
        float resolution = 0.0F;
        if (drawLineToGps) {
            Location center = MapItem.mapView.cameraState.getLocation();
            if ((Boolean) Prefs.mapLineToGps.getValue()) {
                // The line to the center is drawn only in NORMAL render mode.
                if (MapItem.mapView.renderMode == ScaleMode.NORMAL) {
                    if (trackLabelLayer == null) {
                        IndexedFunction labelFunction = new IndexedFunction(21);
                        trackLabelLayer = new TrackLabelLayer(DetailLevel.LOW, labelFunction);
                        float[] intervals = {DisplayUtils.getDpPixels2(3.0F), DisplayUtils.getDpPixels2(5.0F)};
                        trackLabelLayer.dashEffect = new DashPathEffect(intervals, 0.0F);
                    }
                    trackLabelLayer.setEndpoints(location, center, true);
                    // The layer is drawn only when initialize accepts the endpoints just set.
                    if (trackLabelLayer.initialize()) {
                        trackLabelLayer.drawItem(canvas, -1, -1);
                    }
                }
            }
        }
        if (drawAccuracy && (Boolean) Prefs.mapAccuracyCircle.getValue()) {
            // A null value from e((byte) 13) skips the circle.
            Number accuracy = location.e((byte) 13);
            if (accuracy != null) {
                float radius = accuracy.floatValue();
                RenderUtils.drawHighlight(MapItem.mapView, canvas, screenPoint.x, screenPoint.y, radius,
                        ((Number) ((PrefColor) PrefsExpert.accuracyCircleColor.getValue()).getValue()).intValue());
            }
        }
        // Direction lines are drawn for GPS anchors, or for every source when the expert
        // preference is on.
        if (isGps || (Boolean) ((PrefBoolean) PrefsExpert.directionLinesForAllSources.getValue()).getValue()) {
            AbstractPreference courseLine = Prefs.mapCourseBearingLine;
            if ((Boolean) courseLine.getValue() || (Boolean) Prefs.mapHeadingLine.getValue()) {
                Location anchor = MapItem.mapView.getItemManager().getState().anchor;
                Float speed = anchor.e((byte) 11);
                // Moving means a speed above 0.1. A missing speed falls back to 0 and counts as
                // not moving.
                boolean moving = (speed != null ? speed.floatValue() : resolution) > 0.1F;
                PrefOrientationSource source = Prefs.orientationSource;
                boolean hasOrientation;
                // Heading needs orientation sensors, source mode 0 or 2, and a render that is not
                // special.
                if (DeviceUtils.hasOrientationSensors()) {
                    int mode = source.getOrientationSource();
                    if (mode == 0 || mode == 2) {
                        hasOrientation = !MapItem.mapView.isSpecialRender();
                    } else {
                        hasOrientation = false;
                    }
                } else {
                    hasOrientation = false;
                }
                boolean drawCourse = (Boolean) courseLine.getValue() && moving;
                boolean drawHeading = (Boolean) Prefs.mapHeadingLine.getValue() && hasOrientation;
                // The course line uses the tracker heading with route paints. The heading line
                // uses the view rotation with subtitle paints.
                float bearing = LocationTracker.fixState.heading;
                float rotation = MapItem.mapView.getLocationRotation(anchor, false);
                if (drawCourse || drawHeading) {
                    if (drawCourse && drawHeading) {
                        // second line only when both directions differ visibly
                        if (Math.abs(rotation - bearing) > 1.0F) {
                            drawDirectionLine(canvas, screenPoint, bearing, MapPaints.routeLinePaint, MapPaints.routeLineBorderPaint);
                            drawDirectionLine(canvas, screenPoint, rotation, MapPaints.subtitlePaint, MapPaints.subtitleBorderPaint);
                            return;
                        }
                        drawDirectionLine(canvas, screenPoint, bearing, MapPaints.routeLinePaint, MapPaints.routeLineBorderPaint);
                        return;
                    }
                    if (drawCourse) {
                        drawDirectionLine(canvas, screenPoint, bearing, MapPaints.routeLinePaint, MapPaints.routeLineBorderPaint);
                        return;
                    }
                    drawDirectionLine(canvas, screenPoint, rotation, MapPaints.subtitlePaint, MapPaints.subtitleBorderPaint);
                    return;
                }
            }
        }
    }

    @Override
    public final void drawOnMap(Canvas canvas, CameraProjector cameraProjector) {
        MapItemManagerState state = MapItem.mapView.getItemManager().getState();
        // Subtracts the map rotation so the move icon keeps its heading on a rotated map: heading
        // 90 on a map rotated 30 gives 60.
        float moveRotation = LocationTracker.fixState.heading - MapItem.mapView.cameraState.getRotation();
        if (state.hasCustomLocation) {
            ScreenPoint point = state.transformedEnd;
            float viewRotation = MapItem.mapView.getLocationRotation(state.anchor, true);
            // The view cone appears only with a nonzero view rotation and location state enabled.
            if (viewRotation != 0.0F && MapItem.mapView.locationState.isEnabled()) {
                Bitmap viewIcon;
                synchronized (IconCache.LOCK) {
                    viewIcon = IconCache.quaternaryIcon;
                    if (viewIcon == null) {
                        viewIcon = IconCache.loadMapIcon(0, "ic_location_view.png");
                        IconCache.quaternaryIcon = viewIcon;
                        if (viewIcon == null) {
                            // A failed load stores the placeholder, so later frames do not retry
                            // the load.
                            viewIcon = BitmapHelper.getPlaceholder();
                            IconCache.quaternaryIcon = viewIcon;
                        }
                    }
                }
                // A real icon is drawn rotated; the placeholder case falls through to the
                // hand-drawn cone.
                if (viewIcon != null && !viewIcon.equals(BitmapHelper.getPlaceholder())) {
                    b_2.t(viewIcon, viewRotation, canvas, point);
                } else {
                    // no icon available, draw the view cone by hand
                    int save = canvas.save();
                    try {
                        // Moves the origin to the location and rotates it, so the cone is built
                        // pointing up around (0, 0).
                        canvas.translate(point.x, point.y);
                        canvas.rotate(viewRotation);
                        float iconSize = IconCache.iconSize;
                        // Reads the radius as a percentage of the icon size, with 0 if unparsable.
                        // For example, 150 with icon size 48 gives 72.
                        float radius = LooseValueParser.parseIntOr(0, Prefs.mapCursorIconPack.rawValue) * 1.0F / 100.0F * iconSize;
                        // The path and shader are rebuilt only when the radius changes.
                        if (lastRadius != radius) {
                            lastRadius = radius;
                            Path path = new Path();
                            path.moveTo(0.0F, 0.0F);
                            // Sweeps from 235 to 305 degrees, centered on 270, which is straight
                            // up on screen.
                            path.arcTo(-radius, -radius, radius, radius, 235.0F, 70.0F, false);
                            path.close();
                            arrowPath = path;
                            Paint paint = (Paint) gradientPaint.getValue();
                            // Goes from the full paint color at the center to the same RGB at
                            // alpha 0x80 at half radius. It ends at 16777215, which has alpha 0,
                            // at the edge.
                            paint.setShader(new RadialGradient(0.0F, 0.0F, radius,
                                    new int[]{paint.getColor(), paint.getColor() & 0xffffff | 0x80000000,
                                    16777215}, new float[]{0.0F, 0.5F, 1.0F}, Shader.TileMode.CLAMP));
                        }
                        canvas.drawPath(arrowPath, (Paint) gradientPaint.getValue());
                        // cone edges at -35 and +35 degrees
                        canvas.drawLine(0.0F, 0.0F, (float) Math.sin(-0.6108652381980153) * radius,
                                -radius * (float) Math.cos(-0.6108652381980153), (Paint) linePaint.getValue());
                        // The ±0.61086 radians are ±35 degrees, matching the arc ends at 270 ± 35.
                        canvas.drawLine(0.0F, 0.0F, radius * (float) Math.sin(0.6108652381980153),
                                -radius * (float) Math.cos(0.6108652381980153), (Paint) linePaint.getValue());
                    } finally {
                        canvas.restoreToCount(save);
                    }
                }
            }
            if (AppHelpers.isGpsLocation(state.anchor)) {
                // Snapping to a track hides the GPS icons.
                if (!snapToTrack) {
                    Float speed = state.anchor.e((byte) 11);
                    // Above 0.1 speed the move icon turns with moveRotation; otherwise the GPS
                    // icon is drawn unrotated.
                    if ((speed != null ? speed.floatValue() : 0.0F) > 0.1F) {
                        Bitmap moveIcon;
                        synchronized (IconCache.LOCK) {
                            moveIcon = IconCache.moveIcon;
                            if (moveIcon == null) {
                                moveIcon = IconCache.loadMapIcon(R.drawable.ic_location_move, "ic_location_move.png");
                                IconCache.moveIcon = moveIcon;
                            }
                        }
                        b_2.t(moveIcon, moveRotation, canvas, point);
                    } else {
                        Bitmap bitmap = IconCache.getGpsIcon();
                        b_2.t(bitmap, 0.0F, canvas, point);
                    }
                }
            } else if (AppHelpers.isNetworkLocation(state.anchor) && !snapToTrack) {
                Bitmap networkIcon;
                synchronized (IconCache.LOCK) {
                    networkIcon = IconCache.networkIcon;
                    if (networkIcon == null) {
                        networkIcon = IconCache.loadMapIcon(R.drawable.ic_location_network, "ic_location_network.png");
                        IconCache.networkIcon = networkIcon;
                    }
                }
                b_2.t(networkIcon, 0.0F, canvas, point);
            }
        }
        // The crosshair marks the map center whenever the center is not locked to a custom
        // location, in NORMAL or SCREENSHOT_IN mode only.
        if (!MapItem.mapView.isCenterLocked() || !state.hasCustomLocation) {
            if (MapItem.mapView.renderMode == ScaleMode.NORMAL || MapItem.mapView.renderMode == ScaleMode.SCREENSHOT_IN) {
                Bitmap bitmap = IconCache.getCrosshairIcon();
                float centerX = MapItem.getCenterX();
                float centerY = MapItem.getCenterY();
                canvas.save();
                canvas.translate(centerX, centerY);
                float mapScale = MapItem.mapView.getScale();
                // Scales with the map and offsets by half the bitmap size, so the bitmap is
                // centered on the map center.
                canvas.scale(mapScale, mapScale);
                float rotation = 0.0F;
                if (rotation != 0.0F) {
                    canvas.rotate(rotation);
                }
                canvas.drawBitmap(bitmap, bitmap.getWidth() * -1.0F / 2.0F, bitmap.getHeight() * -1.0F / 2.0F,
                        Paints.get(PaintMode.MAP, PaintType.IMAGE, null));
                canvas.restore();
            }
        }
        ArrayList list = locationList;
        // Turning the preference off, or a special render, clears the label and lastLocation. That
        // forces a fresh compute later.
        if ((Boolean) ((PrefBoolean) Prefs.mapDistanceToLastLocation.getValue()).getValue()) {
            if (!MapItem.mapView.isSpecialRender()) {
                Location center = MapItem.mapView.cameraState.getLocation();
                Location previous = lastLocation;
                boolean samePoint;
                if (previous != null) {
                    // Compares the stored and current centers so the label work runs only when the
                    // center moved.
                    samePoint = GeometryUtils.isEqualPoint(previous.E0, previous.Z, center.E0, center.Z, true);
                } else {
                    samePoint = false;
                }
                // recompute the label only when the map center moved
                if (!samePoint) {
                    lastLocation = center;
                    list.clear();
                    Location current = lastLocation;
                    if (current != null) {
                        list.add(current);
                    }
                    // With no error, the label formats the value from d() in altitude units, using
                    // 0 when d() returns null. With an error, it shows "? " before a formatted 0.
                    String error = LocationChecks.getErrorMessage(list);
                    double value = 0.0;
                    if (error == null) {
                        UnitAltitude units = FormatUtils.getAltitudeUnits();
                        Location checked = lastLocation;
                        if (checked != null) {
                            Double altitude = checked.d();
                            if (altitude != null) {
                                value = altitude;
                            }
                        }
                        distanceText = units.formatValue(value, true);
                        showingSpeed = false;
                    } else {
                        distanceText = "? " + FormatUtils.getAltitudeUnits().formatValue(0.0);
                        showingSpeed = true;
                    }
                }
            } else {
                distanceText = "";
                lastLocation = null;
                showingSpeed = false;
            }
        } else {
            distanceText = "";
            lastLocation = null;
            showingSpeed = false;
        }
        if (StringUtils.hasText(distanceText)) {
            float centerX = MapItem.getCenterX();
            float centerY = MapItem.getCenterY();
            // Offsets the label from the center by 0.8 of half the GPS icon size. A 40 px icon
            // gives 16 px right and 16 px up.
            float offsetX = IconCache.getGpsIcon().getWidth() * 0.8F / 2.0F;
            float offsetY = IconCache.getGpsIcon().getHeight() * -0.8F / 2.0F;
            // Draws the border first so the title text sits on top of it.
            b_2.v(canvas, distanceText, centerX, offsetX, centerY, offsetY, MapPaints.titleBorderPaint);
            b_2.v(canvas, distanceText, centerX, offsetX, centerY, offsetY, MapPaints.titlePaint);
        }
    }

    @Override
    public final void collectItems(ArrayList arraylist, RectF screenrect, RepaintReason repaintreason) {
    }

    @Override
    public final boolean initializeCore() {
        // Nothing to prepare, so it always reports success.
        return true;
    }
}
