/*
 * Draws concentric labelled rings around the map's screen end point. Time rings grow with the
 * tracker's average speed, and distance rings use fixed lengths from a table picked by the length
 * unit. initializeCore must run before drawItem, because it fills ringDistances and the matching
 * ringLabels that drawItem walks by index. drawRing rejects rings that are too small, wider than
 * the camera diagonal or off the visible map, then draws the circle with its label along the
 * circular path. The fields centerPoint, screenRect and matrix are scratch objects reused on every
 * drawRing call.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import app.map.draw.MapDrawHelpers;

import com.dradenia.android.library.androidCore.settings.values.PrefList;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;

import java.util.ArrayList;

import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.map.camera.CameraProjector;
import app.map.draw.MapPaints;
import app.screen.ScreenPoint;
import android.graphics.RectF;
import app.text.StringVariant;
import altitude.LocationTracker;
import geometry.GeometryConverter;
import geometry.model.AffineTransformation;
import geometry.shape.GeoPoint;
import geometry.shape.PointGeometry;
import map.geo.ResolutionCache;
import ui.units.UnitDistance;
import ui.units.UnitFormatter;

import weltatra.android.locus.R;

public final class DistanceRings extends MapItem {

    /**
     * Holds one label per entry of ringDistances at the same index, built in initializeCore from
     * the unit formatter with redundant zeros stripped.
     */
    public String ringLabels[];

    /**
     * Holds ground lengths that drawItem multiplies by the cached resolution to get pixel radii;
     * initializeCore builds a 14-entry table for each unit type it handles.
     */
    public float ringDistances[];

    /**
     * Holds seconds ahead at the current average speed. A ring's radius is seconds * speed *
     * resolution, so 60 s at speed 5 gives 300 * resolution pixels.
     */
    public final int timeOffsets[] = {
        10, 30, 60, 120, 300, 900, 1800, 3600, 5400, 7200
    };

    /**
     * Acts as a test point that drawRing moves to the label position; it keeps whatever position
     * the previous call left it at.
     */
    public final PointGeometry centerPoint;

    public final RectF screenRect;

    /**
     * Reused transform that drawRing resets to identity before every use.
     */
    public final AffineTransformation matrix;

    public DistanceRings() {
        GeoPoint origin = new GeoPoint(0.0, 0.0);
        centerPoint = GeometryConverter.FACTORY.createPoint(origin);
        screenRect = new RectF();
        matrix = new AffineTransformation();
    }

    @Override
    public final void moveInternal(float f, float f1, boolean flag) {
    }

    /**
     * f is the ring radius in pixels. paint and paint1 stroke the ring, and paint2 and paint3 draw
     * the text. flag selects the label side; it can be inverted below when the label position
     * would leave the screen.
     */
    public final void drawRing(Canvas canvas, ScreenPoint screenPoint, float f, String s, Paint paint, Paint paint1, Paint paint2,
            Paint paint3, boolean flag) {
        // Rings under 40 dp are skipped, as are rings larger than the camera diagonal.
        if (f < DisplayUtils.getDpPixels2(40.0F)) {
            return;
        }
        if (f > MapItem.mapView.cameraState.diagonal) {
            return;
        }
        float x = screenPoint.x;
        float y = screenPoint.y;
        RectF rect = screenRect;
        // Uses the ring's bounding square for the visibility test, so a ring whose square misses
        // the map is skipped.
        rect.set(x - f, y - f, x + f, y + f);
        if (!MapDrawHelpers.isVisibleOnMap(rect.left, rect.top, rect.right, rect.bottom, 0.0F, 0.0F)) {
            return;
        }
        // Converts degrees to radians, since 57.2957… is 180/π.
        double angle = MapItem.mapView.cameraState.getRotation() / 57.29577951308232;
        // The test point lies one radius from the center along the rotated vertical axis. At
        // rotation 0 it is (x, y + f) when flag is true and (x, y - f) when false.
        float offset = flag ? f : -1.0F * f;
        double sinFactor = Math.sin(angle) * -1.0;
        double distance = offset;
        double dy = Math.cos(angle) * distance;
        // move the test point to the label position and flip the label when it is off screen
        AffineTransformation transformation = matrix;
        // Resets the matrix to identity so the translation below does not stack on the one from
        // the previous ring.
        transformation.m00 = 1.0;
        transformation.m01 = 0.0;
        transformation.m02 = 0.0;
        transformation.m10 = 0.0;
        transformation.m11 = 1.0;
        transformation.m12 = 0.0;
        double pointX = screenPoint.x;
        PointGeometry point = centerPoint;
        // Translating by target minus current coordinate lands the point exactly on the target,
        // whatever position the last call left it at.
        transformation.translate(pointX - point.getCoordinate().x + sinFactor * distance,
                screenPoint.y - point.getCoordinate().y + dy);
        point.apply(transformation);
        if (!MapItem.screenArea.contains(point)) {
            // Flips the side when the label position falls outside screenArea, so the label moves
            // to the opposite side of the circle.
            flag ^= true;
        }
        Path path = new Path();
        // Path direction decides which side of the stroke drawTextOnPath places the text, and with
        // it where the text falls along the circle.
        path.addCircle(screenPoint.x, screenPoint.y, f, flag ? Path.Direction.CCW : Path.Direction.CW);
        // Rotating by map rotation plus 20 degrees shifts where the path starts, and so where the
        // label lands on the ring.
        float rotation = MapItem.mapView.cameraState.getRotation() + 20.0F;
        float pivotX = screenPoint.x;
        float pivotY = screenPoint.y;
        int save = canvas.save();
        canvas.rotate(rotation, pivotX, pivotY);
        try {
            // Each border paint goes first so the fill is drawn on top of it.
            canvas.drawPath(path, paint1);
            canvas.drawPath(path, paint);
            // Centers the text three quarters of the circumference from the path start. For radius
            // 100 that is 0.75 * 628.3 ≈ 471.2, minus half the text width.
            float hOffset = paint2.measureText(s) * -1.0F / 2.0F + 3.0F * (float) (f * 6.283185307179586) / 4.0F;
            canvas.drawTextOnPath(s, path, hOffset, flag ? paint2.getTextSize() * 1.25F : -paint2.descent(), paint3);
            canvas.drawTextOnPath(s, path, hOffset, flag ? paint2.getTextSize() * 1.25F : -paint2.descent(), paint2);
        } finally {
            // Restores the rotation even if a draw call throws, so later items are not drawn
            // rotated.
            canvas.restoreToCount(save);
        }
    }

    @Override
    public final void drawItem(Canvas canvas, int i, int j) {
        MapItemManagerState state = MapItem.mapView.getItemManager().getState();
        ScreenPoint screenpoint = state.screenEnd;
        // Draws nothing at all while the map has no camera mode.
        if (MapItem.mapView.getCameraMode() != null) {
            if (state.hasCustomLocation) {
                // Time rings need a custom location, a moving tracker and the time-ring
                // preference.
                if (LocationTracker.isMoving() && (Boolean) Prefs.mapShowTimeRings.getValue()) {
                    double speed = LocationTracker.getAverageSpeed();
                    double resolution = ((ResolutionCache) MapItem.mapView.resolutionCache).getResolution();
                    for (int seconds : timeOffsets) {
                        // Format 0 gives relative labels and format 1 gives the clock time when
                        // the ring is reached. Any other index yields null, and that ring is
                        // skipped.
                        int format = ((PrefList) PrefsExpert.timeRingsLabelFormat.getValue()).getIndex();
                        String label;
                        if (format == 0) {
                            if (seconds < 60) {
                                label = ResourceUtils.getStringFormat(new Object[]{String.valueOf(seconds)}, R.string.x_seconds);
                            } else {
                                // Integer division, so 5400 s becomes "90" minutes.
                                label = ResourceUtils.getStringFormat(new Object[]{String.valueOf(seconds / 60)}, R.string.x_minutes);
                            }
                        } else if (format == 1) {
                            // seconds * 1000 is int arithmetic; the largest offset, 7200, gives 7
                            // 200 000, well within range.
                            long time = System.currentTimeMillis() + seconds * 1000;
                            label = FormatUtils.formatTime(time, false);
                        } else {
                            label = null;
                        }
                        if (label != null) {
                            // Time rings pass false, so their label starts on the opposite side
                            // from the distance rings.
                            drawRing(canvas, screenpoint, (float) (seconds * speed * resolution), label, MapPaints.infoPaint,
                                    MapPaints.infoBorderPaint, MapPaints.infoTextPaint, MapPaints.infoTextBorderPaint, false);
                        }
                    }
                }
            }
            // Distance rings depend only on their preference, not on a custom location or
            // movement.
            if ((Boolean) Prefs.mapShowDistanceRings.getValue()) {
                double resolution = ((ResolutionCache) MapItem.mapView.resolutionCache).getResolution();
                int length = ringDistances.length;
                for (int index = 0; index < length; index++) {
                    float radius = (float) (ringDistances[index] * resolution);
                    drawRing(canvas, screenpoint, radius, ringLabels[index], MapPaints.dashedLinePaint,
                            MapPaints.dashedLineBorderPaint, MapPaints.labelPaint, MapPaints.labelBorderPaint, true);
                }
            }
        }
    }

    @Override
    public final void drawOnMap(Canvas canvas, CameraProjector cameraProjector) {
    }

    @Override
    public final void collectItems(ArrayList arraylist, RectF screenrect, RepaintReason repaintreason) {
    }

    @Override
    public final boolean initializeCore() {
        // Unit types 0 and 1, 2 and 3, and 4 and 5 share tables, and 6 has its own. Each table
        // holds 14 radii.
        switch (FormatUtils.getLengthUnits().getUnitType())
        {
        default:
            break;

        case 4:
        case 5:
            ringDistances = new float[] {
                11.43F, 22.86F, 45.72F, 91.44F, 182.88F, 457.2F, 914.41F, 1609F, 3218F, 8045F,
                16090.1F, 40225F, 80450F, 160900F
            };
            break;

        case 2:
        case 3:
            ringDistances = new float[] {
                7.62F, 15.24F, 30.48F, 60.96F, 152.4F, 304.8F, 804.5F, 1609F, 3218F, 8045F,
                16090.1F, 40225F, 80450F, 160900F
            };
            break;

        case 0:
        case 1:
            ringDistances = new float[] {
                10F, 25F, 50F, 100F, 200F, 500F, 1000F, 2000F, 5000F, 10000F,
                25000F, 50000F, 100000F, 200000F
            };
            break;

        case 6:
            ringDistances = new float[] {
                10F, 25F, 50F, 100F, 200F, 500F, 1000F, 1852.1F, 3704F, 9260F,
                18520F, 46300F, 92600F, 185200F
            };
            break;
        }
        // Sizes the labels from the table just chosen, keeping both arrays index-aligned for
        // drawItem.
        ringLabels = new String[ringDistances.length];
        int length = ringDistances.length;
        for (int i = 0; i < length; i++) {
            UnitDistance units = FormatUtils.getLengthUnits();
            ringLabels[i] = units.formatValue(ringDistances[i], true);
            ringLabels[i] = StringVariant.removeRedundantZeros2(ringLabels[i]);
        }

        // Always reports success; nothing here can fail to initialize.
        return true;
    }
}
