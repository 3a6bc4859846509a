/*
 * Draws a line on the map through a list of locations, with optional text labels laid along its
 * longest visible segment and optional markers at its ends. setEndpoints and setTrackLocations
 * check and store the points, and setEndpoints can add intermediate samples between two endpoints.
 * initializeCore sets up the paints and, when polylineEnabled is set, builds a JTS geometry from
 * the projected segments. drawItem then builds the screen path, fits a padded baseline for the
 * labels, applies any dash shape, and draws the line before the labels. Label strings are cached
 * per end and cleared by reset, initializeCore and setLabelPreferences, so they are rebuilt after
 * the points or settings change.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.settings.PrefsExpert;

import java.io.InvalidObjectException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.context.CoordinateFormat;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.graphics.ColorUtils;
import app.locus.core.AppHelpers;
import kotlin.collections.ArraysKt;

import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import app.locus.util2.DateFormats;
import app.compass.calibration.BearingConversion;
import app.map.action.MapContent;
import app.map.action.ScaleMode;
import app.map.camera.CameraProjector;
import app.map.draw.MapPaints;
import app.schedule.Preconditions;
import app.util5.GeoCalc;
import app.util7.AppUtils;
import app.values.LazyValue;
import org.locationtech.jts.geom.GeometryFactory;
import altitude.LocationTracker;
import geometry.GeometryConverter;
import geometry.LocationUtils;
import geometry.model.AffineTransformation;
import kotlin.jvm.functions.Function1;
import locus.api.objects.extra.Location;
import rangeutils.RangeUtils;
import kotlin.ranges.IntRange;
import android.graphics.RectF;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.Coordinate;
import ui.units.UnitDistance;
import ui.units.UnitFormatter;
import v1.HashUtils;
import kotlin.Unit;
import app.locus.core.CollectionUtils;

public final class TrackLabelLayer extends MapItem {

    /**
     * Its ordinal plus one multiplies the number of samples that setEndpoints places between two
     * endpoints, so higher levels give denser lines.
     */
    public final DetailLevel sampleLevel;
    /**
     * When true, drawItem draws from polyline clipped to lastPolygon instead of from the offset
     * screen segments, and moveInternal shifts that geometry.
     */
    public boolean polylineEnabled;
    /**
     * Built by initializeCore from the segments that have at least two points: a LineString for
     * one segment, a MultiLineString for several, and null when none qualify.
     */
    public Geometry polyline;
    public boolean showStartMarker;
    public boolean showEndMarker;
    /**
     * NO_LABEL makes getLabel return an empty string and makes drawItem skip the label work; AUTO
     * is resolved again on each draw.
     */
    public LabelPosition labelMode = LabelPosition.NO_LABEL;
    /**
     * Type codes read by getLabel: 1 distance, 2 bearing, 3 arrival time, 4 altitude change with
     * slope, 5 travel duration, 6 duration with arrival time, 10 customLabel; any other code gives
     * an empty label.
     */
    public int startLabelType;
    public int endLabelType;
    public String customLabel;
    /**
     * Null means the label has not been built yet; getLabel fills it on first use.
     */
    public String startLabelCache;
    public String endLabelCache;
    /**
     * Offset along the baseline, given in unscaled units and applied only to the first (upper)
     * label.
     */
    public float labelOffsetX;

    /**
     * Gets the first list entry in setTrackLocations; getLabel measures distance, bearing and
     * altitude change from here to endLocation.
     */
    public final Location startLocation = new Location();
    public final Location endLocation = new Location();

    public boolean showLine = true;
    public float lineWidth;
    public int lineColor;
    public int outlineColor;
    /**
     * Cleared and refilled on every drawItem call, one subpath per segment.
     */
    public final Path linePath = new Path();
    /**
     * Shape stamped along the line in drawItem; the line's dash effect is replaced while this is
     * set.
     */
    public Path dashPath;
    public float dashAdvance;
    /**
     * Half of this value moves both labels further from the line so that they clear the stamped
     * shape.
     */
    public float dashHeight;
    /**
     * When true, the outline paint is drawn under the line and under each label, giving a halo.
     */
    public boolean textOnPath;
    /**
     * Applied to both line paints in initializeCore; drawItem overrides the line paint's effect
     * when dashPath is set.
     */
    public DashPathEffect dashEffect;
    /**
     * Lazily created path that holds the padded label baseline; drawLabelText lays text along it.
     */
    public final LazyValue tempPath;
    public final Paint linePaint;
    public final Paint outlinePaint;
    public final Paint textPaint;
    public final Paint textOutlinePaint;
    public float textSize;
    public boolean textSizeDefault;
    /**
     * Pixel length of the label baseline from the last draw; 0 hides every label because no text
     * fits.
     */
    public int pathLength;

    /**
     * Trimmed from each end of the label baseline so that text stays clear of the segment's
     * endpoints.
     */
    public static final int labelPadding = (int) DisplayUtils.getDpPixels2(8);

    /**
     * Decremented on every draw that uses dashPath, so the stamped pattern shifts by one pixel per
     * frame.
     */
    public int dashPhase;

    /**
     * Reads count points from the interleaved x,y array starting at point index start and adds the
     * offsets; for start 2 and count 3 it reads array entries 4 to 9.
     */
    public static final PolylineGeometry createSegment(double d, float[] fArr, double d2, int i, int i2) {
        double[] dArr = new double[i2];
        for (int i3 = 0; i3 < i2; i3++) {
            dArr[i3] = fArr[(i + i3) * 2] + d;
        }
        double[] dArr2 = new double[i2];
        for (int i4 = 0; i4 < i2; i4++) {
            dArr2[i4] = fArr[((i + i4) * 2) + 1] + d2;
        }
        return new PolylineGeometry(dArr, dArr2);
    }

    @Override
    public final void moveInternal(float f, float f2, boolean z) {
        if (polylineEnabled) {
            AffineTransformation affineTransformation = new AffineTransformation();
            affineTransformation.translate(f, f2);
            Geometry boundingBox3 = polyline;
            if (boundingBox3 != null) {
                boundingBox3.apply(affineTransformation);
            }
        }
    }

    /**
     * f is the distance along the baseline and f2 the offset across it; both are scaled by the
     * render scale.
     */
    public final void drawLabelText(Canvas canvas, String str, Paint.Align align, float f, float f2) {
        // Empty text, or text wider than pathLength, is not drawn at all, so a short segment shows
        // no label.
        if (str.length() != 0) {
            float f3 = (float) pathLength;
            Paint paint = textPaint;
            if (f3 >= paint.measureText(str)) {
                // The outline goes first so that the fill text lands on top of it.
                if (textOnPath) {
                    Paint paint2 = textOutlinePaint;
                    paint2.setTextAlign(align);
                    Path path = (Path) tempPath.getValue();
                    MapContent mapContent = mapView;
                    float renderScale = mapContent.getRenderScale();
                    // Text size is scaled for the render scale and then divided back, so the paint
                    // keeps its unscaled size for the next call.
                    paint2.setTextSize(paint2.getTextSize() * renderScale);
                    canvas.drawTextOnPath(str, path, f * renderScale, f2 * renderScale, paint2);
                    paint2.setTextSize(paint2.getTextSize() / renderScale);
                }
                paint.setTextAlign(align);
                Path path2 = (Path) tempPath.getValue();
                MapContent mapContent2 = mapView;
                float renderScale2 = mapContent2.getRenderScale();
                paint.setTextSize(paint.getTextSize() * renderScale2);
                canvas.drawTextOnPath(str, path2, f * renderScale2, f2 * renderScale2, paint);
                paint.setTextSize(paint.getTextSize() / renderScale2);
            }
        }
    }

    // Builds and caches the label text of the given type; index 0 is the start label, 1 the end label.
    public final String getLabel(int i, int i2) {
        String str;
        String str2 = null;
        // The index chooses the cache slot; any index other than 0 or 1 throws before any label is
        // built.
        if (i2 == 0) {
            str = startLabelCache;
        } else if (i2 == 1) {
            str = endLabelCache;
        } else {
            throw new InvalidParameterException(HashUtils.concat(i2, "Invalid index ", ", only [0, 1] are supported"));
        }
        // A cached string, even an empty one, is returned at once; a cached null, as from type 11
        // or a null customLabel, is rebuilt on each call.
        if (str != null) {
            return str;
        }
        if (labelMode == LabelPosition.NO_LABEL) {
            str2 = "";
        } else {
            Location location = endLocation;
            Location location2 = startLocation;
            if (i == 1) {
                // The distance is formatted with the scale of the current length units.
                double f = LocationUtils.distance(location2, location);
                UnitDistance unitDistance = new UnitDistance();
                unitDistance.scale = FormatUtils.getLengthUnits().scale;
                str2 = unitDistance.formatValue(f, true);
            } else if (i == 2) {
                // The angle is converted by BearingConversion and shown in the current angle
                // units.
                double e = BearingConversion.convertAngle(location2.a(location), true, true);
                str2 = FormatUtils.getAngleUnits().formatValue(e, true);
            } else if (i != 4) {
                // Placeholder shown by the time types when the tracker reports no positive speed.
                String str3 = "--:--";
                CoordinateFormat coordinateFormat = CoordinateFormat.HH_MM;
                if (i == 3) {
                    // Travel time in milliseconds is distance divided by the speed for activity
                    // 100, times 1000; for 1500 and 2.5 that gives 600 seconds, or 600000 ms, and
                    // the arrival clock time is now plus that.
                    double speedForActivity = LocationTracker.getSpeedForActivity(100);
                    if (speedForActivity > 0.0d) {
                        long f2 = (long) ((LocationUtils.distance(location2, location) / speedForActivity) * 1000.0d);
                        str3 = FormatUtils.formatTime(System.currentTimeMillis() + f2);
                    }
                    str2 = str3;
                } else if (i == 6) {
                    double speedForActivity2 = LocationTracker.getSpeedForActivity(100);
                    if (speedForActivity2 > 0.0d) {
                        long f3 = (long) ((LocationUtils.distance(location2, location) / speedForActivity2) * 1000.0d);
                        String formatTime = FormatUtils.formatTime(System.currentTimeMillis() + f3);
                        str2 = FormatUtils.formatDuration(f3, coordinateFormat) + " / " + formatTime;
                    } else {
                        str2 = str3;
                    }
                } else if (i == 5) {
                    double speedForActivity3 = LocationTracker.getSpeedForActivity(100);
                    if (speedForActivity3 > 0.0d) {
                        long f4 = (long) ((LocationUtils.distance(location2, location) / speedForActivity3) * 1000.0d);
                        str2 = FormatUtils.formatDuration(f4, coordinateFormat).toString();
                    } else {
                        str2 = str3;
                    }
                } else if (i == 10) {
                    str2 = customLabel;
                } else if (i != 11) {
                    str2 = "";
                }
            } else {
                // Type 4 shows the altitude change and slope from start to end.
                AppUtils.getMissingFilesMessageForArray(new Location[]{location2, location});
                Number d = location2.d();
                Number d2 = location.d();
                // If either altitude is missing the label is empty.
                if (d == null || d2 == null) {
                    str2 = "";
                } else {
                    // Only a rise gets a "+" sign, since the formatted value already carries a
                    // minus for a drop; a start at 200 and an end at 250 over 1000 give "+50" and
                    // a slope value of 0.05.
                    double doubleValue = d2.doubleValue() - d.doubleValue();
                    String formatValue = FormatUtils.getAltitudeUnits().formatValue(doubleValue, true);
                    if (doubleValue > 0.0d) {
                        formatValue = "+" + formatValue;
                    }
                    double f5 = LocationUtils.distance(location2, location);
                    String formatValue2 = FormatUtils.getSlopeUnits().formatValue(doubleValue / f5);
                    str2 = formatValue + " / " + formatValue2;
                }
            }
        }
        // Stored by the same index that chose the cache slot, so the next call for this end
        // returns it directly.
        if (i2 == 0) {
            startLabelCache = str2;
        } else if (i2 == 1) {
            endLabelCache = str2;
        }
        if (str2 == null) {
            return "";
        }
        return str2;
    }

    /**
     * The optional function runs last, after every default is set, so it can override width,
     * colors and label settings.
     */
    public TrackLabelLayer(DetailLevel detailLevel, Function1 function) {
        super();

        sampleLevel = detailLevel;
        textPaint = new Paint();
        textOutlinePaint = new Paint();
        tempPath = new LazyValue(new AppObjectFactory(1));
        linePaint = new Paint();
        outlinePaint = new Paint();
        lineWidth = DisplayUtils.getDpPixels2(4);
        lineColor = Color.BLACK;
        outlineColor = Color.WHITE;
        // textSizeDefault makes the first initializeCore set textSize back to 14 again, so a
        // configurator that changes textSize must also clear textSizeDefault.
        textSize = 14.0f;
        textSizeDefault = true;

        if (function != null) {
            function.invoke(this);
        }
    }

    @Override
    public final void reset(boolean z) {
        super.reset(z);
        startLabelCache = null;
        endLabelCache = null;
    }

    public final void setPolylineEnabled(boolean polylineEnabled) {
        this.polylineEnabled = polylineEnabled;
        // Geometry and segment choice differ between the two modes, so a full reset is requested.
        reset(true);
    }

    /**
     * Needs at least two locations, all passing LocationUtils.isValid; otherwise it throws
     * InvalidObjectException, a checked exception, through sneakyThrow.
     */
    public final void setTrackLocations(ArrayList arrayList) {
        if (arrayList.size() >= 2) {
            Iterator it = arrayList.iterator();
            Object obj;
            // Stops at the first invalid location; obj stays null only when every entry is valid.
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
                if (!LocationUtils.isValid((Location) obj)) {
                    break;
                }
            }
            Location location = (Location) obj;
            if (location == null) {
                this.startLocation.m((Location) CollectionUtils.first(arrayList));
                this.endLocation.m((Location) CollectionUtils.last(arrayList));
                setLocations(arrayList);
                return;
            }
            throw sneakyThrow(new InvalidObjectException("Invalid location " + location + " detected"));
        }
        throw sneakyThrow(new InvalidObjectException("Minimal number of locations: 2"));
    }

    /**
     * When z is set, points are sampled along the line from location to location2; otherwise only
     * the two endpoints are used.
     */
    public final void setEndpoints(Location location, Location location2, boolean z) {
        int i;
        ArrayList arrayList = new ArrayList();
        arrayList.add(location);
        if (z) {
            double f = LocationUtils.distance(location, location2);
            // Sample counts by distance: under 10000 gives 1, under 100000 gives 3, under 1000000
            // gives 10, and anything longer gives 25.
            if (f < 10000.0d) {
                i = 1;
            } else if (f < 100000.0d) {
                i = 3;
            } else {
                i = f < 1000000.0d ? 10 : 25;
            }
            int ordinal = (sampleLevel.ordinal() + 1) * i;
            // The double negation means the cap applies only when the preference is true and the
            // step count is above 5.
            if (!(!((Boolean) ((PrefBoolean) PrefsExpert.boolPrefLazy.getValue()).i()) || ordinal <= 5)) {
                ordinal = 5;
            }
            float[] fArr = new float[2];
            GeoCalc.distanceBetween(location.Z, location.E0, location2.Z, location2.E0, fArr);
            // GeoCalc fills the distance in the first result slot; each step covers an equal share
            // of it, and the second slot is passed to computeOffset as the direction.
            double d = fArr[0] / ordinal;
            int i2 = ordinal - 1;
            // Intermediate points are added for steps 1 to ordinal - 1. For ordinal 10 that is
            // steps 1 to 9, and then the end point is appended. With ordinal 1, only the
            // two endpoints remain. Offsets that yield null are dropped.
            for (int i3 = 1; i3 <= i2; i3++) {
                Coordinate c = LocationUtils.computeOffset(location.E0, location.Z, d * i3, fArr[1], false);
                Location location3 = null;
                if (c != null) {
                    location3 = GeometryConverter.toLocation(c);
                }
                if (location3 != null) {
                    arrayList.add(location3);
                }
            }
        }
        // The end point always comes last, so the list holds at least two entries and passes the
        // size check in setTrackLocations.
        arrayList.add(location2);
        setTrackLocations(arrayList);
    }

    /** Sets the line between two locations ({@link #setEndpoints}); {@code sampled} adds points along it. */
    public final void setLine(Location start, Location end, boolean sampled) {
        setEndpoints(start, end, sampled);
    }

    public final void setLineWidth(float f) {
        // An equal width leaves the layer untouched and avoids a reset.
        if (lineWidth != f) {
            lineWidth = f;
            reset(false);
        }
    }

    /**
     * from its callers: GridLinesLayer marks the UTM lines of its coarsest step (camera zoom 9 and
     * below) major and those of the finer steps not; a major line is drawn at twice the width of
     * the others, the app's own major/minor ratio (CompassTickDrawer: major ticks 2 dp, minor 1 dp).
     * Pooled grid lines are reused in both roles, so the width changes only when the role does.
     */
    public boolean major;

    /**
     * Each switch doubles or halves the current width, so a width of 4 becomes 8 when set major
     * and 4 again when set minor; a width set while the line is major is halved on the next switch
     * to minor.
     */
    public final void setMajor(boolean major) {
        if (this.major != major) {
            this.major = major;
            setLineWidth(major ? lineWidth * 2.0f : lineWidth / 2.0f);
        }
    }

    public final void setDashPath(Path path, float f, float f2) {
        dashPath = path;
        // Negative sizes are stored as positive, since they are used only as a spacing and a
        // height.
        dashAdvance = Math.abs(f);
        dashHeight = Math.abs(f2);
        reset(false);
    }

    // Splits the projected points into segments at the split indices.
    public final List getSegments(boolean z) {
        double d;
        float[] fArr = screenPoints;
        if (fArr != null) {
            int length = fArr.length / 2;
            if (length != 0) {
                // z adds the item's offset; initializeCore passes false to build the geometry
                // unshifted, while drawItem passes true for on-screen coordinates.
                double d2 = z ? offset[0] : 0.0d;
                if (z) {
                    d = offset[1];
                } else {
                    d = 0.0d;
                }
                int[] iArr = splitIndexes;
                // Without split indices the whole point list forms one segment.
                if (iArr.length == 0) {
                    return AppHelpers.singletonList(createSegment(d2, fArr, d, 0, length));
                }
                ArrayList arrayList = new ArrayList();
                int i2 = 0;
                for (int i3 = 0; i3 < length; i3++) {
                    // Each split index ends a segment at that point, inclusive, and the last point
                    // closes the final one; for six points split at 2 this gives points 0 to 2 and
                    // points 3 to 5.
                    if (i3 >= length - 1 || ArraysKt.contains(iArr, i3)) {
                        arrayList.add(createSegment(d2, fArr, d, i2, (i3 - i2) + 1));
                        i2 = i3 + 1;
                    }
                }
                // If no piece has two or more points, for example when every index is a split, it
                // falls back to a single segment of all points.
                if (!arrayList.isEmpty()) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        if (((PolylineGeometry) it.next()).xCoords.length >= 2) {
                            return arrayList;
                        }
                    }
                }
                return AppHelpers.singletonList(createSegment(d2, fArr, d, 0, length));
            }
        }
        // No projected points, or an empty array, gives an empty list and so nothing is drawn.
        return EmptyList.INSTANCE;
    }

    @Override
    public final void drawItem(Canvas canvas, int i, int i2) {
        LabelPosition labelPosition = labelMode;
        LabelPosition labelPosition2 = LabelPosition.AUTO;
        LabelPosition labelPosition3 = LabelPosition.START_END;
        LabelPosition labelPosition4 = LabelPosition.CENTER;
        // AUTO centers the labels on screens whose larger side is under 500 pixels; on larger
        // screens it uses START_END when the previous draw's pathLength reached half of
        // screenSize.
        if (labelPosition == labelPosition2) {
            MapContent mapContent = mapView;
            int width = mapContent.cameraState.width;
            MapContent mapContent2 = mapView;
            if (Math.max(width, mapContent2.cameraState.height) < 500.0) {
                labelPosition = labelPosition4;
            } else {
                int i4 = pathLength;
                MapContent mapContent3 = mapView;
                if (i4 >= mapContent3.cameraState.screenSize / 2) {
                    labelPosition = labelPosition3;
                } else {
                    labelPosition = labelPosition4;
                }
            }
        }
        // Nothing is drawn until the item is initialized.
        if (initialized) {
            List list = null;
            if (polylineEnabled) {
                Geometry boundingBox3 = polyline;
                if (boundingBox3 != null) {
                    // Clipping to lastPolygon keeps only the parts of the geometry inside it; each
                    // remaining part becomes one PolylineGeometry.
                    boundingBox3 = boundingBox3.intersection(lastPolygon);
                }
                if (boundingBox3 != null && !boundingBox3.isEmpty()) {
                    IntRange until = RangeUtils.until(0, boundingBox3.getNumGeometries());
                    ArrayList arrayList = new ArrayList();
                    Iterator it = until.iterator();
                    while (it.hasNext()) {
                        Coordinate[] v = boundingBox3.getGeometryN(((IntIterator) it).nextInt()).getCoordinates();
                        PolylineGeometry polylineGeometry = null;
                        // Parts with no coordinates are dropped.
                        if (v.length == 0) {
                            v = null;
                        }
                        if (v != null) {
                            int length = v.length;
                            double[] dArr = new double[length];
                            for (int i5 = 0; i5 < length; i5++) {
                                dArr[i5] = v[i5].x;
                            }
                            int length2 = v.length;
                            double[] dArr2 = new double[length2];
                            for (int i6 = 0; i6 < length2; i6++) {
                                dArr2[i6] = v[i6].y;
                            }
                            polylineGeometry = new PolylineGeometry(dArr, dArr2);
                        }
                        if (polylineGeometry != null) {
                            arrayList.add(polylineGeometry);
                        }
                    }
                    list = arrayList;
                }
                if (list == null) {
                    list = EmptyList.INSTANCE;
                }
            } else {
                // Without the geometry, the offset screen segments are drawn directly.
                list = getSegments(true);
            }
            if (!list.isEmpty()) {
                Path path = linePath;
                path.reset();
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    PolylineGeometry polylineGeometry2 = (PolylineGeometry) it2.next();
                    double[] dArr3 = polylineGeometry2.xCoords;
                    double[] dArr4 = polylineGeometry2.yCoords;
                    // Each segment begins a new subpath with moveTo, so separate segments are
                    // never joined by a stray line.
                    path.moveTo((float) dArr3[0], (float) dArr4[0]);
                    int length3 = dArr3.length;
                    for (int i7 = 1; i7 < length3; i7++) {
                        path.lineTo((float) dArr3[i7], (float) dArr4[i7]);
                    }
                }
                LabelPosition labelPosition5 = LabelPosition.NO_LABEL;
                if (labelPosition != labelPosition5) {
                    // the label follows the longest segment
                    PolylineGeometry polylineGeometry5;
                    if (list.size() == 1) {
                        polylineGeometry5 = (PolylineGeometry) list.get(0);
                    } else {
                        Iterator it3 = list.iterator();
                        if (!it3.hasNext()) {
                            Preconditions.failNoSuchElement();
                            return;
                        }
                        PolylineGeometry polylineGeometry3 = (PolylineGeometry) it3.next();
                        if (it3.hasNext()) {
                            // The comparison is strict, so on equal lengths the earlier segment is
                            // kept.
                            double a = polylineGeometry3.computeLength();
                            do {
                                PolylineGeometry polylineGeometry4 = (PolylineGeometry) it3.next();
                                double a2 = polylineGeometry4.computeLength();
                                if (Double.compare(a, a2) < 0) {
                                    polylineGeometry3 = polylineGeometry4;
                                    a = a2;
                                }
                            } while (it3.hasNext());
                        }
                        polylineGeometry5 = polylineGeometry3;
                    }
                    double[] dArr5 = polylineGeometry5.xCoords;
                    double[] dArr6 = polylineGeometry5.yCoords;
                    int length4 = dArr5.length - 1;
                    MapContent mapContent4 = mapView;
                    // keep the text upright: walk the segment in the direction that is not upside down
                    boolean z = false;
                    // The angle is atan2(dx, dy) in degrees taken from 180 and corrected for
                    // camera rotation; with rotation 0, a segment running right gives 90 and is
                    // walked forward, while one running left gives 270 and is walked from its last
                    // point, so text always starts at the left end.
                    if (FormatUtils.normalizeAngle360((float) ((180.0d - (Math.atan2(dArr5[length4] - dArr5[0], dArr6[length4] - dArr6[0]) * (180.0d / 3.141592653589793d))) - mapContent4.cameraState.getRotation())) <= 180.0f) {
                        z = true;
                    }
                    double d3 = dArr5[z ? 0 : length4];

                    double d4 = dArr6[z ? 0 : length4];
                    double d5 = dArr5[z ? length4 : 0];

                    double d6 = dArr6[z ? length4 : 0];
                    double d7 = d5 - d3;
                    double d8 = d6 - d4;
                    double sqrt = Math.sqrt((d8 * d8) + (d7 * d7));

                    double d9 = d4;
                    double d10 = d3;
                    double d11 = d5;
                    double d12 = labelPadding;
                    // A segment shorter than 50 dp plus both paddings sets pathLength to 0, which
                    // hides the labels for this frame.
                    if (sqrt < DisplayUtils.getDpPixels2(50.0f) + labelPadding * 2) {
                        pathLength = 0;
                    } else {
                        // The unit direction times labelPadding moves both ends inward; a
                        // 300-pixel segment with padding p gives a baseline of 300 − 2p, truncated
                        // to an int.
                        double d13 = (d7 / sqrt) * d12;
                        double d14 = (d8 / sqrt) * d12;
                        double d15 = d10 + d13;
                        double d16 = d9 + d14;
                        double d17 = d11 - d13;
                        double d18 = d6 - d14;
                        Path path2 = (Path) tempPath.getValue();
                        path2.reset();
                        path2.moveTo((float) d15, (float) d16);
                        path2.lineTo((float) d17, (float) d18);
                        pathLength = (int) Math.sqrt(Math.pow(d15 - d17, 2.0d) + Math.pow(d16 - d18, 2.0d));
                    }
                }
                Path path3 = dashPath;
                Paint paint = outlinePaint;
                Paint paint2 = linePaint;
                if (path3 != null) {
                    // The shape is stamped every dashAdvance plus 5 dp, rotated to follow the
                    // line, and starts at dashPhase so the pattern moves over time.
                    paint2.setPathEffect(new PathDashPathEffect(dashPath, dashAdvance + DisplayUtils.getDpPixels2(5), (float) dashPhase, PathDashPathEffect.Style.ROTATE));
                    if (textOnPath) {
                        // The outline gets the same stamps only when it will be drawn, which is
                        // the textOnPath case.
                        paint.setPathEffect(paint2.getPathEffect());
                    }
                    dashPhase--;
                }
                if (showLine) {
                    if (textOnPath) {
                        // The outline is drawn first so the line covers it and only its edges
                        // show.
                        canvas.drawPath(path, paint);
                    }
                    canvas.drawPath(path, paint2);
                }
                if (labelPosition != labelPosition5) {
                    String label = getLabel(startLabelType, 0);
                    String label2 = getLabel(endLabelType, 1);
                    // The first label sits above the line, half the stroke plus 6 dp plus half the
                    // dash height away; the second sits below, with the text size added because
                    // the offset is measured to the text baseline.
                    float textSize2 = -(paint2.getStrokeWidth() / 2.0f);
                    float textSize3 = (textSize2 - DisplayUtils.getDpPixels2(6.0f)) - (dashHeight / 2.0f);
                    float dpPixels2 = (paint2.getStrokeWidth() / 2.0f) + DisplayUtils.getDpPixels2(2.0f);
                    float secondY = dpPixels2 + textPaint.getTextSize() + (dashHeight / 2.0f);
                    // CENTER centers both labels along the baseline.
                    if (labelPosition == labelPosition4) {
                        Paint.Align align = Paint.Align.CENTER;
                        drawLabelText(canvas, label, align, labelOffsetX, textSize3);
                        drawLabelText(canvas, label2, align, 0.0f, secondY);
                    } else if (labelPosition == labelPosition3 || labelPosition == LabelPosition.START) {
                        Paint.Align align2 = Paint.Align.LEFT;
                        drawLabelText(canvas, label, align2, labelOffsetX, textSize3);
                        drawLabelText(canvas, label2, labelPosition == labelPosition3 ? Paint.Align.RIGHT : align2, 0.0f, secondY);
                    } else if (labelPosition == labelPosition3 || labelPosition == LabelPosition.END) {
                        // END right-aligns both labels toward the end of the baseline.
                        Paint.Align align3 = Paint.Align.RIGHT;
                        drawLabelText(canvas, label, align3, labelOffsetX, textSize3);
                        drawLabelText(canvas, label2, align3, 0.0f, secondY);
                    }
                }
            }
        }
    }

    @Override
    public final void collectItems(ArrayList arrayList, RectF screenRect, RepaintReason j) {
    }

    @Override
    public final void drawOnMap(Canvas canvas, CameraProjector cameraProjector) {
        MapContent mapContent = mapView;
        // Markers are queued only in NORMAL render mode and only while locationState is inactive.
        if (mapContent.renderMode == ScaleMode.NORMAL) {
            if (showStartMarker || showEndMarker) {
                MapContent mapContent2 = mapView;
                if (!mapContent2.locationState.isActive()) {
                    float[] fArr = screenPoints;
                    if (fArr != null) {
                        // The start marker uses the first x,y pair and the end marker the last;
                        // for a 10-entry array that is entries 0,1 and 8,9, each shifted by the
                        // item's offset.
                        if (showStartMarker) {
                            MapContent mapContent3 = mapView;
                            float f = offset[0] + fArr[0];
                            float f2 = offset[1] + fArr[1];
                            mapContent3.pendingOverlays.add(new LoupeDrawer(this, f, f2));
                        }
                        if (showEndMarker) {
                            MapContent mapContent4 = mapView;
                            float f3 = offset[0] + fArr[fArr.length - 2];
                            float f4 = offset[1] + fArr[fArr.length - 1];
                            mapContent4.pendingOverlays.add(new LoupeDrawer(this, f3, f4));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean initializeCore() {
        // textSize is reset to 14 only on the first call; later calls keep whatever value has been
        // set since then.
        if (textSizeDefault) {
            textSize = 14.0f;
            textSizeDefault = false;
        }
        int i = lineColor;
        int i2 = outlineColor;
        float f = lineWidth;
        MapContent mapContent = mapView;
        // The stroke width is scaled by the render scale, while lineWidth itself stays unscaled.
        ColorUtils.setStrokePaints(linePaint, outlinePaint, i, i2, mapContent.getRenderScale() * f);
        if (dashEffect != null) {
            linePaint.setPathEffect(dashEffect);
            outlinePaint.setPathEffect(dashEffect);
        } else {
            linePaint.setPathEffect(null);
            outlinePaint.setPathEffect(null);
        }
        int i3 = lineColor;
        int i4 = outlineColor;
        Paint paint = textPaint;
        Paint paint2 = textOutlinePaint;
        ColorUtils.setBoldTextPaints(paint, paint2, i3, i4);
        MapPaints.setTextSizes(paint, paint2, textSize);
        // If the points cannot be set up, the geometry and label caches are left unchanged and
        // false is returned.
        if (!initAllPoints()) {
            return false;
        }
        if (polylineEnabled) {
            GeometryFactory settingsItemLambda = new GeometryFactory();
            Iterable segments = getSegments(false);
            ArrayList arrayList = new ArrayList();
            for (Object next : segments) {
                // JTS LineString needs at least two points, so segments with a single point are
                // skipped.
                if (((PolylineGeometry) next).xCoords.length >= 2) {
                    arrayList.add(next);
                }
            }
            ArrayList arrayList2 = new ArrayList(AppHelpers.sizeOrDefault(arrayList, 10));
            for (Object next2 : arrayList) {
                PolylineGeometry polylineGeometry = (PolylineGeometry) next2;
                int length = polylineGeometry.xCoords.length;
                Coordinate[] geoPointArr = new Coordinate[length];
                for (int i5 = 0; i5 < length; i5++) {
                    geoPointArr[i5] = new Coordinate(polylineGeometry.xCoords[i5], polylineGeometry.yCoords[i5]);
                }
                arrayList2.add(settingsItemLambda.createLineString(geoPointArr));
            }
            List list = arrayList2;
            // Cleared first so that a rebuild with no usable segment leaves no stale geometry;
            // drawItem then has nothing to draw in polyline mode.
            polyline = null;
            if (true ^ list.isEmpty()) {
                if (list.size() == 1) {

                    polyline = (Geometry) list.get(0);
                } else {
                    LineString[] boundingBoxPartArr = (LineString[]) list.toArray(new LineString[0]);
                    MultiLineString multiBoundingBox = new MultiLineString(boundingBoxPartArr, settingsItemLambda);
                    polyline = multiBoundingBox;
                }
            }
        }
        // The paints and points have changed, so the labels are built again on the next draw.
        startLabelCache = null;
        endLabelCache = null;
        return true;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic types are erased, so the cast does no check and the checked exception propagates
        // unchanged; the RuntimeException return type lets callers write throw so the compiler
        // sees the path end.
        throw (T) thrown;
    }

    public final float getLineWidth() {
        return lineWidth;
    }

    /** The line paints take the color in initializeCore, so a changed color resets the layer. */
    public final void setLineColor(int color) {
        if (lineColor != color) {
            lineColor = color;
            reset(false);
        }
    }

    /** Markers are read at draw time only. */
    public final void setShowStartMarker(boolean show) {
        showStartMarker = show;
    }

    public final void setShowEndMarker(boolean show) {
        // Read only in drawOnMap, so changing it needs no reset.
        showEndMarker = show;
    }

    /** The line's locations, start to end; grid layers hand in freshly sampled lines. */
    public final void setPoints(ArrayList points) {
        setTrackLocations(points);
    }

    /**
     * Sets where the line's labels stand (RenderUtils.createLayer hands this in as the layer's
     * configurator). With autoTemplate the start label shows the distance and the end label the
     * bearing, label types 1 and 2 (the pair GestureLayer.setMode names); without it the caller
     * sets the label types itself. The cached labels are dropped so that they are built again.
     */
    public final Unit setLabelPreferences(LabelPosition position, boolean autoTemplate) {
        labelMode = position;
        if (autoTemplate) {
            startLabelType = 1;
            endLabelType = 2;
        }
        startLabelCache = null;
        endLabelCache = null;
        return Unit.INSTANCE;
    }
}
