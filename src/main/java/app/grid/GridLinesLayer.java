/*
 * Draws a map grid overlay whose kind is fixed by the MapGridMode ordinal. Ordinal 0 lays latitude
 * and longitude lines at degree, minute or second steps. Ordinal 1 lays UTM easting and northing
 * lines in the zone of the view's centre, ordinal 2 lays lines one kilometre apart around the
 * screen centre, and ordinal 3 outlines the tiles of online map 1 at its zoom-22 configuration.
 * Each drawItem call moves the previous frame's lines into a pool, builds new TrackLabelLayer
 * lines through obtainLine, initialises all of them and then draws them.
 */
package app.grid;

import android.graphics.Canvas;

import app.coordinate.CoordinateFormat;
import app.coordinate.CoordinateFormat2;
import app.coordinate.CoordinateFormatter2;
import app.coordinate.Precision;
import app.crs.ProjStrings;
import strings.StringConcat;
import org.locationtech.jts.geom.Coordinate;
import app.action.ActionDispatcher;
import app.layout.compose.ErrorReporter;
import kotlin.collections.ArraysKt;
import app.locus.ui.CrsTransforms;
import app.locus.ui.ProjTransformer;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.map.camera.CameraState;
import app.map.camera.MapProjector;
import app.map.layers.OnlineManager;
import app.map.layers.OnlineMapLayer;
import app.map.util.GeoHelper;
import app.overlay.DetailLevel;
import app.overlay.LabelPosition;
import app.overlay.MapItem;
import app.overlay.RepaintReason;
import app.overlay.TrackLabelLayer;
import com.dradenia.android.library.mapCore.settings.PrefsMco;
import android.graphics.RectF;
import app.screen.Anchor;
import app.screen.AnchorBounds;
import kotlin.text.StringsKt;
import kotlin.math.MathKt;
import app.values.LazyValue;
import settings.MapGridMode;

import com.dradenia.android.library.androidCore.settings.values.PrefEnum;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.maps.core.MapConfig;

import geometry.LocationUtils;

import map.geo.ResolutionCache;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import locus.api.objects.extra.Location;

public final class GridLinesLayer extends MapItem {

    public final MapGridMode gridType;

    /**
     * Lines built in the current drawItem call; they stay here until the next call moves them into
     * linePool, so each is drawn for one frame and then reused.
     */
    public final ArrayList pendingLines;

    /**
     * Spare lines for obtainLine, taken from the end; read and changed only under the object's
     * lock.
     */
    public final ArrayList linePool;

    /**
     * Step multipliers for the degree grid, indexed by how far the clamped zoom sits below 9, 15
     * or 21; the degree range reads the first two entries, the minute and second ranges the first
     * six.
     */
    public final int[] zoomStepsDeg;
    /**
     * Step multipliers for the UTM grid, indexed by how far the clamped zoom sits below 9, 16 or
     * 23, then scaled by 100 km, 1 km or 10 m.
     */
    public final int[] zoomStepsMeters;
    /**
     * Set at the start of each drawItem and compared in obtainLine; starts as NO_LABEL.
     */
    public LabelPosition labelMode;

    public GridLinesLayer(MapGridMode gr) {
        super();
        gr.getClass();
        this.gridType = gr;
        this.pendingLines = new ArrayList();
        this.linePool = new ArrayList();
        this.labelMode = LabelPosition.NO_LABEL;
        this.zoomStepsDeg = new int[]{1, 2, 5, 10, 20, 30, 60, 60, 60};
        this.zoomStepsMeters = new int[]{1, 2, 3, 5, 10, 25, 50};
    }

    /**
     * The layer has nothing to prepare, since its lines are built in each drawItem call.
     */
    @Override
    public final boolean initializeCore() {
        return true;
    }

    /**
     * Panning needs no work here, because drawItem rebuilds every line from the current corners.
     */
    @Override
    public final void moveInternal(float shiftX, float shiftY, boolean userMoving) {
    }

    /**
     * Takes the last pooled line, or builds a new low-detail one, under the object's lock. A line
     * whose labelMode differs from the layer's current one is dropped rather than pooled, and the
     * method calls itself for another; Java's reentrant lock lets the nested call enter. With END
     * labels the line gets a negative offset: the x of the CC_RC anchor when vertical is true, the
     * y of the CC_CB anchor otherwise, or 0 without a screen view or bounds. Other label modes get
     * 0.
     */
    public final TrackLabelLayer obtainLine(boolean vertical) {
        int offset;
        TrackLabelLayer trackLabel;
        synchronized (this) {
            int last = this.linePool.size() - 1;
            if (last >= 0) {
                trackLabel = (TrackLabelLayer) this.linePool.remove(last);
            } else {
                ActionDispatcher context2 = new ActionDispatcher(this, 20);
                DetailLevel dl = DetailLevel.LOW;
                trackLabel = new TrackLabelLayer(dl, context2);
            }
            trackLabel.getClass();
            if (trackLabel.labelMode != this.labelMode) {
                trackLabel = this.obtainLine(vertical);
            }
            float f = 0.0f;
            if (this.labelMode == LabelPosition.END) {
                if (vertical) {
                    MapScreenView holder = MapItem.mapView.mapScreenView;
                    if (holder != null && holder.parentBounds != null) {
                        AnchorBounds bounds = holder.parentBounds;
                        offset = bounds.getOffset(Anchor.CC_RC).x;
                    } else {
                        offset = 0;
                    }
                } else {
                    MapScreenView holder = MapItem.mapView.mapScreenView;
                    if (holder != null && holder.parentBounds != null) {
                        AnchorBounds bounds = holder.parentBounds;
                        offset = bounds.getOffset(Anchor.CC_CB).y;
                    } else {
                        offset = 0;
                    }
                }
                f = ((float) offset) * -1.0f;
            }
            // The offset goes into labelOffsetX for either direction.
            trackLabel.labelOffsetX = f;
        }
        return trackLabel;
    }

    @Override
    public final void drawItem(Canvas canvas, int width, int height) {
        canvas.getClass();
        OnlineMapLayer layer;
        MapConfig target;

        int zoom_level_distance;
        //region update label mode
        MapContent mapContent = MapItem.mapView;
        mapContent.getClass();
        // Labels sit at the centre while the camera shifts by itself and at the end otherwise;
        // obtainLine reads this value, so it is set before any line is fetched.
        this.labelMode = mapContent.cameraState.isAutoShifting() ? LabelPosition.CENTER : LabelPosition.END;
        synchronized (this) {
            // Last frame's lines go back to the pool under the same lock obtainLine takes, and the
            // pending list is emptied for this frame.
            this.linePool.addAll(this.pendingLines);
            this.pendingLines.clear();
        }
        //endregion
        //region build grid lines
        switch (this.gridType.ordinal()) {
            case 0:
                int[] md = this.zoomStepsDeg;
                MapContent mapContent3 = MapItem.mapView;
                mapContent3.getClass();
                // Zoom minus 8 below 2 (camera zoom under 10) gives no grid; otherwise it is
                // clamped to 8..21. Camera zoom 12 gives 4, clamped to 8, so the step is md[1] = 2
                // degrees; zoom 17 gives 9 and md[0] = 1 degree; zoom 20 gives 12 and md[3] = 10
                // minutes.
                int zoomDeg = mapContent3.getCameraZoom() - 8;
                Integer zd = zoomDeg;
                if (zoomDeg < 2) {
                    zd = null;
                }
                if (zd != null) {
                    int zf = zd < 8 ? 8 : zd;
                    if (zf > 21) {
                        zf = 21;
                    }
                    CoordinateFormat2 coordFmt = (CoordinateFormat2) ((PrefEnum) PrefsMco.getPREF_UNITS_COO_LAT_LON()).get();
                    double step;
                    int arg1;
                    CoordinateFormat2 fmt;
                    if (zf <= 9) {
                        step = md[9 - zf] * 1.0;
                        fmt = CoordinateFormat2.SIGNED_DD;
                        // any preference other than signed DD is shown as plain DD
                        if (coordFmt != fmt)
                            fmt = CoordinateFormat2.DD;
                        arg1 = 0;
                    } else {
                        // Zoom 10..15 steps md[15 - zf] sixtieths of a degree; preference ordinal
                        // 0 gives DD and ordinal 3 SIGNED_DD, both with argument 3, and any other
                        // gives DMM with 0.
                        if (zf <= 15) {
                            step = md[15 - zf] * 0.016666666666666666;
                            int index = coordFmt.ordinal();
                            if (index != 0) {
                                if (index != 3) {
                                    fmt = CoordinateFormat2.DMM;
                                    arg1 = 0;
                                } else {
                                    fmt = CoordinateFormat2.SIGNED_DD;
                                    arg1 = 3;
                                }
                            } else {
                                fmt = CoordinateFormat2.DD;
                                arg1 = 3;
                            }
                        } else {
                            // Zoom 16..21 steps md[21 - zf] 3600ths of a degree; ordinal 0 gives
                            // DD and ordinal 3 SIGNED_DD with argument 6, ordinal 1 DMM with 3,
                            // any other DMS with 0.
                            step = md[21 - zf] * 0.0002777777777777778;
                            int index = coordFmt.ordinal();
                            if (index != 0) {
                                if (index != 1) {
                                    if (index != 3) {
                                        fmt = CoordinateFormat2.DMS;
                                        arg1 = 0;
                                    } else {
                                        fmt = CoordinateFormat2.SIGNED_DD;
                                        arg1 = 6;
                                    }
                                } else {
                                    fmt = CoordinateFormat2.DMM;
                                    arg1 = 3;
                                }
                            } else {
                                fmt = CoordinateFormat2.DD;
                                arg1 = 6;
                            }
                        }
                    }
                    MapContent mapContent4 = MapItem.mapView;
                    mapContent4.getClass();
                    // As the loops below use them, corner 0 gives the west longitude and north
                    // latitude and corner 1 the east and south, with Z read as latitude and E0 as
                    // longitude.
                    Location[] pos = mapContent4.positionProvider.getCorners();
                    // Indexes count multiples of step; the int casts truncate toward zero and the
                    // +1 on the east and north ends adds a step past the view. For step 2 and a
                    // view from 13.3 to 17.1 east and 47.9 to 50.5 north, longitude indexes run
                    // 6..9 (12 to 18 degrees) and latitude 26 down to 23 (52 to 46).
                    int lonStart = (int) (pos[0].E0 / step);
                    int lonEnd = (int) ((pos[1].E0 / step) + 1);
                    int latStart = (int) ((pos[0].Z / step) + 1);
                    int latEnd = (int) (pos[1].Z / step);
                    // Each meridian spans the view's two latitudes with its formatted longitude as
                    // label; the loop includes both end indexes.
                    if (lonStart <= lonEnd) {
                        while (true) {
                            TrackLabelLayer line = this.obtainLine(false);
                            double lat = pos[0].Z;
                            double lon = lonStart * step;
                            Location location1 = new Location(lat, lon);
                            Location location3 = new Location(pos[1].Z, lon);
                            line.setEndpoints(location1, location3, false);
                            line.customLabel = GeoHelper.formatLongitude(lon, fmt, arg1);
                            this.pendingLines.add(line);
                            if (lonStart != lonEnd)
                                lonStart++;
                            else
                                break;
                        }
                    }
                    // Parallels run from the north index down to the south one, each spanning the
                    // view's two longitudes.
                    if (latEnd <= latStart) {
                        while (true) {
                            TrackLabelLayer line = this.obtainLine(true);
                            double lat = (latStart * step);
                            Location location1 = new Location(lat, pos[0].E0);
                            Location location3 = new Location(lat, pos[1].E0);
                            line.setEndpoints(location1, location3, false);
                            line.customLabel = GeoHelper.formatLatitude(lat, fmt, arg1);
                            this.pendingLines.add(line);
                            if (latStart != latEnd)
                                latStart--;
                            else {
                                break;
                            }
                        }
                    }
                }
                break;
            case 1:
                ArrayList al3 = this.pendingLines;
                MapContent mapContent2 = MapItem.mapView;
                mapContent2.getClass();
                // Zoom minus 8 below 6 (camera zoom under 14) gives no UTM grid; otherwise it is
                // clamped to 8..23, so camera zooms 14 to 16 all act as 8.
                zoom_level_distance = mapContent2.getCameraZoom() - 8;
                Integer distance = zoom_level_distance;
                if (zoom_level_distance < 6) {
                    distance = null;
                }
                if (distance != null) {
                    int distanceInt = distance;
                    int cameraZ = distanceInt < 8 ? 8 : distanceInt;
                    if (cameraZ > 23 ) {
                        cameraZ = 23;
                    }

                    MapContent mapContent4 = MapItem.mapView;
                    mapContent4.getClass();
                    Location[] pos = mapContent4.positionProvider.getCorners();
                    // Pulling the centre longitude into -180 up to just under 180 keeps the zone
                    // number in 1..60.
                    double longCenter = (pos[1].E0 + pos[0].E0) / 2.0;
                    if (longCenter >= 180.0) {
                        longCenter = 179.999999999;
                    } else if (longCenter < -180.0) {
                        longCenter = -180.0;
                    }
                    // EPSG codes from 32601 are the WGS 84 UTM north zones, six degrees of
                    // longitude each, and 4326 is WGS 84 latitude and longitude. A centre at 14.4
                    // east gives floor(194.4) = 194, and 194 / 6 = 32 in integer division, so code
                    // 32633.
                    int zoneCode = 32601 + ((int) Math.floor(180.0 + longCenter) / 6);
                    ProjTransformer transformer1 = CrsTransforms.getTransform(4326, zoneCode);
                    //latLngToProj
                    double[] tl = transformer1.forward2d(pos[0].E0, pos[0].Z);
                    double[] tr = transformer1.forward2d(pos[1].E0, pos[0].Z);
                    double[] br = transformer1.forward2d(pos[1].E0, pos[1].Z);
                    double[] bl = transformer1.forward2d(pos[0].E0, pos[1].Z);
                    // The projected corners give a bounding box in metres: the west corners set
                    // minX, the east maxX, those at corner 1's latitude minY and those at corner
                    // 0's maxY.
                    double minX = Math.min(tl[0], bl[0]);
                    double maxX = Math.max(tr[0], br[0]);
                    double minY = Math.min(bl[1], br[1]);
                    double maxY = Math.max(tl[1], tr[1]);
                    Precision precision;
                    int cIndex;
                    int latLines;
                    int longLines;
                    double stepMeters;

                    // Clamped zoom 8..9 steps 100 or 200 km with 10 samples per line, low
                    // precision and major lines; 10..16 steps 1 to 50 km with 5 samples; 17..23
                    // steps 10 to 500 m with 2 samples. Zoom 12 reads zoomStepsMeters[4] = 10, so
                    // 10 km.
                    if (cameraZ <= 9) {
                        stepMeters = zoomStepsMeters[9 - cameraZ] * 100000.0;
                        precision = Precision.LOW;
                        longLines = 10;
                        cIndex = 1;
                    } else if (cameraZ <= 16) {
                        stepMeters = zoomStepsMeters[16 - cameraZ] * 1000.0;
                        precision = Precision.MEDIUM;
                        longLines = 5;
                        cIndex = 0;
                    } else {
                        stepMeters = zoomStepsMeters[23 - cameraZ] * 10.0;
                        precision = Precision.HIGH;
                        longLines = 2;
                        cIndex = 0;
                    }

                    latLines = longLines;
                    // xEnd starts at the low easting index and counts up to xStart; yStart starts
                    // at the high northing index and counts down to yEnd. Rounding plus one step
                    // pads the high ends, and xStep and yStep split the box into sample spacings,
                    // yStep negative.
                    int xEnd = MathKt.roundToInt(minX / stepMeters);
                    int xStart = MathKt.roundToInt((maxX / stepMeters) + 1.0);
                    int yStart = MathKt.roundToInt((maxY / stepMeters) + 1.0);
                    int yEnd = MathKt.roundToInt(minY / stepMeters);
                    double xStep = (maxX - minX) / (double) (longLines - 1);
                    double yStep = (minY - maxY) / (double) (latLines - 1);

                    if (xEnd <= xStart) {
                        while (true) {
                            TrackLabelLayer line1 = this.obtainLine(false);
                            ArrayList points1 = new ArrayList();
                            int extra = cIndex;
                            int i;
                            // Samples run from maxY down to minY; with cIndex 1 one more sits
                            // above maxY and one below minY, so the curved line reaches past the
                            // view. Each inverse result is read as longitude, then latitude.
                            for (i = 0 - extra; i < (latLines + extra); i++) {
                                double yPos = ((double) i * yStep) + maxY;
                                double[] result = transformer1.inverse2d(xEnd * stepMeters, yPos);
                                points1.add(new Location(result[1], result[0]));
                            }
                            line1.setPoints(points1);
                            double yPos = (minY + maxY) / 2.0;
                            double[] pt1 = transformer1.inverse2d(xEnd * stepMeters, yPos);
                            // The label comes from the UTM text at the line's middle northing,
                            // split on spaces; easting lines show its first two parts joined by a
                            // space.
                            List mgrs1 = StringsKt.split(CoordinateFormat.formatUtm(pt1[0], pt1[1], precision, " "), new String[]{" "}, false, 0);
                            line1.customLabel = mgrs1.get(0) + " " + mgrs1.get(1);
                            line1.setMajor(cIndex > 0);
                            al3.add(line1);
                            if (xEnd == xStart) {
                                break;
                            }
                            xEnd++;
                        }
                    }
                    if (yEnd <= yStart) {
                        while (true) {
                            TrackLabelLayer line1 = this.obtainLine(true);
                            ArrayList points1 = new ArrayList();
                            // Northing lines take latLines samples from minX to maxX, with no
                            // extra samples because i starts at 0.
                            for (int i = 0; i < latLines; i += 1) {
                                double xPos = ((double) i * xStep) + minX;
                                double[] pt = transformer1.inverse2d(xPos, yStart * stepMeters);
                                points1.add(new Location(pt[1], pt[0]));
                            }
                            line1.setPoints(points1);
                            double xPos = (minX + maxX) / 2.0;
                            double[] pt1 = transformer1.inverse2d(xPos, yStart * stepMeters);
                            List mgrs1 = StringsKt.split(CoordinateFormat.formatUtm(pt1[0], pt1[1], precision, " "), new String[]{" "}, false, 0);
                            // Northing lines show only the third space-separated part of the UTM
                            // text at the line's middle easting.
                            line1.customLabel = (String) mgrs1.get(2);
                            line1.setMajor(cIndex > 0);
                            al3.add(line1);
                            if (yStart == yEnd) {
                                break;
                            }
                            yStart--;
                        }
                    }
                }
                break;
            case 2: {
                ILogger fallbackLogger = LoggerDefault.INSTANCE;
                MapContent zoomContent = MapItem.mapView;
                zoomContent.getClass();
                // Below camera zoom 21 this mode only logs at debug level and adds no lines.
                if (zoomContent.getCameraZoom() < 21) {
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.level <= 3) {
                        ILogger logger = Logger.instance;
                        (logger != null ? logger : fallbackLogger)
                                .debug(Logger.buildTag(category, null), "setupLinesDistance(), invalid zoom level", null);
                    }
                } else {
                    MapContent cornersContent = MapItem.mapView;
                    cornersContent.getClass();
                    Location[] corners = cornersContent.positionProvider.getCorners();
                    MapContent cameraContent = MapItem.mapView;
                    cameraContent.getClass();
                    float viewWidth = cameraContent.cameraState.viewWidth;
                    MapContent scaleContent = MapItem.mapView;
                    scaleContent.getClass();
                    // The view width divided by the resolution cache's value, then by 1000, sets
                    // how many kilometre lines are laid.
                    float widthMeters = viewWidth / ((ResolutionCache) scaleContent.resolutionCache).getResolution();
                    Location first = corners[0];
                    Location second = corners[1];
                    double centerLat = (first.Z + second.Z) / 2.0;
                    double centerLon = (first.E0 + second.E0) / 2.0;
                    Location center = new Location(centerLat, centerLon);
                    double widthKm = widthMeters / 1000.0;
                    // lines every kilometre, symmetric around the screen centre
                    int lonCount = MathKt.roundToInt(widthKm) + 2;
                    int lonFrom = lonCount * -1 / 2;
                    int lonTo = lonCount / 2;
                    if (lonFrom <= lonTo) {
                        while (true) {
                            // Each meridian comes from moving lonFrom kilometres from the centre
                            // along bearing -90 and taking the result's x as longitude; it spans
                            // the two corner latitudes.
                            Coordinate shifted = LocationUtils.computeOffset(center.E0, center.Z, 1000.0 * lonFrom, -90.0, false);
                            shifted.getClass();
                            ArrayList lines = this.pendingLines;
                            TrackLabelLayer line = this.obtainLine(false);
                            ArrayList points = new ArrayList();
                            points.add(new Location(corners[0].Z, shifted.x));
                            points.add(new Location(corners[1].Z, shifted.x));
                            line.setPoints(points);
                            lines.add(line);
                            if (lonFrom == lonTo) {
                                break;
                            }
                            lonFrom++;
                        }
                    }
                    // Latitude lines are counted from the view height.
                    double heightKm = cameraContent.cameraState.viewHeight / ((ResolutionCache) scaleContent.resolutionCache).getResolution() / 1000.0;
                    // The height is counted the same way; parallels move along bearing 0, take the
                    // result's y as latitude and span the two corner longitudes.
                    int latCount = MathKt.roundToInt(heightKm) + 2;
                    int latFrom = latCount * -1 / 2;
                    int latTo = latCount / 2;
                    if (latFrom <= latTo) {
                        while (true) {
                            Coordinate shifted = LocationUtils.computeOffset(center.E0, center.Z, latFrom * 1000.0, 0.0, false);
                            shifted.getClass();
                            ArrayList lines = this.pendingLines;
                            TrackLabelLayer line = this.obtainLine(true);
                            ArrayList points = new ArrayList();
                            points.add(new Location(shifted.y, corners[0].E0));
                            points.add(new Location(shifted.y, corners[1].E0));
                            line.setPoints(points);
                            lines.add(line);
                            if (latFrom == latTo) {
                                break;
                            }
                            latFrom++;
                        }
                    }
                }
                break;
            }
            case 3:
                // Map 1's configuration at zoom 22 fixes the tile grid; camera zoom below 20 only
                // logs and adds no lines.
                layer = OnlineManager.INSTANCE.getMap(1);
                layer.getClass();

                target = layer.getConfigForZoom(22);
                mapContent = MapItem.mapView;
                mapContent.getClass();
                if (mapContent.getCameraZoom() < 20) {
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.level <= 3) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        String tag = Logger.buildTag(category, null);
                        mapContent = MapItem.mapView;
                        mapContent.getClass();
                        logger.debug(tag, StringConcat.concatLongStrings(mapContent.getCameraZoom(),
                                "current zoom level: ", ", skipping"), null);
                    }
                } else {

                    mapContent = MapItem.mapView;
                    mapContent.getClass();
                    Location[] pos = mapContent.positionProvider.getCorners();

                    mapContent = MapItem.mapView;
                    mapContent.getClass();
                    CameraState stateOfMap = mapContent.cameraState;
                    LazyValue lazyProj = ProjStrings.lazyDefault;
                    // The projector links the default projection to the target map's projection
                    // within its viewport; unprojecting the four view corners gives them in the
                    // target's coordinates.
                    ProjTransformer targetProj = CrsTransforms.getTransformByCodes(ProjStrings.defaultProj(), target.getProjection());
                    CameraProjector mapProjector = new CameraProjector(stateOfMap,
                            targetProj, target.getMapViewPort());
                    double[] corners = MapProjector.inverseTransformAndUnproject(mapProjector, new double[]{
                            pos[0].E0, pos[0].Z,
                            pos[1].E0, pos[0].Z,
                            pos[1].E0, pos[1].Z,
                            pos[0].E0, pos[1].Z
                    });
                    // In the corner array even indexes hold x and odd indexes hold y.
                    Double minXValue = ArraysKt.minOrNull(new double[]{
                            corners[0],
                            corners[2],
                            corners[4],
                            corners[6]
                    });
                    double minXIN = minXValue != null ? minXValue.doubleValue() : 0.0;
                    Double minYValue = ArraysKt.minOrNull(new double[]{
                            corners[1],
                            corners[3],
                            corners[5],
                            corners[7]
                    });
                    double minYIN = minYValue != null ? minYValue.doubleValue() : 0.0;
                    Double maxXValue = ArraysKt.maxOrNull(new double[]{
                            corners[0],
                            corners[2],
                            corners[4],
                            corners[6]
                    });
                    double maxXIN = maxXValue != null ? maxXValue.doubleValue() : 0.0;
                    Double maxYValue = ArraysKt.maxOrNull(new double[]{
                            corners[1],
                            corners[3],
                            corners[5],
                            corners[7]
                    });
                    double maxYIN = maxYValue != null ? maxYValue.doubleValue() : 0.0;
                    // Tile indexes come from dividing by the target's resolution and flooring,
                    // plus one index past the high end. For minX 1000, maxX 1800 and resolutionX
                    // 256, columns run 3 to 8, giving six column lines.
                    int tileX0 = (int) Math.floor(minXIN / target.resolutionX);
                    int tileX1 = (int) Math.floor(maxXIN / target.resolutionX) + 1;
                    int tileY0 = (int) Math.floor(minYIN / target.resolutionY);
                    int tileY1 = (int) Math.floor(maxYIN / target.resolutionY) + 1;

                    // tile borders, 256 px per tile
                    for (int tileX = tileX0; tileX <= tileX1; tileX++) {
                        TrackLabelLayer line = obtainLine(false);
                        // Each column border runs from row tileY0 to row tileY1 at x = tileX * 256
                        // and is projected back; results are read as longitude, then latitude.
                        // Tile lines carry no label.
                        double[] top = MapProjector.transformAndProject(mapProjector,
                                new double[]{tileX * 256 * 1.0, tileY0 * 256 * 1.0, tileX * 256 * 1.0, tileY1 * 256 * 1.0});
                        Location topLoc = new Location(top[1], top[0]);
                        Location botLoc = new Location(top[3], top[2]);
                        line.setEndpoints(topLoc, botLoc, false);
                        TrackLabelLayer newLine = line;
                        pendingLines.add(newLine);
                    }

                    for (int tileY = tileY0; tileY <= tileY1; tileY++) {
                        TrackLabelLayer line = obtainLine(false);

                        // Row borders mirror this, spanning columns tileX0 to tileX1 at y = tileY
                        // * 256.
                        double[] points = MapProjector.transformAndProject(mapProjector,
                                new double[]{tileX0 * 256 * 1.0, tileY * 256 * 1.0, tileX1 * 256 * 1.0, tileY * 256 * 1.0});
                        Location topLoc = new Location(points[1], points[0]);
                        Location botLoc = new Location(points[3], points[2]);
                        line.setEndpoints(topLoc, botLoc, false);
                        TrackLabelLayer newLine = line;
                        pendingLines.add(newLine);
                    }
                }
                break;
            default:
                // Any other grid ordinal stops here without drawing.
                ErrorReporter.unreachable();
                return;
        }
        //endregion
        //region initialize & draw lines
        for (Object item : pendingLines) {
            item.getClass();
            TrackLabelLayer trackLabelLayer = (TrackLabelLayer) item;

            // Every line must initialise before any is drawn; one failure logs at debug level and
            // skips drawing for this frame, while the built lines still return to the pool at the
            // next call.
            if (!(trackLabelLayer.initialize3())) {
                LogCategory category2 = LogCategory.CORE;
                if (category2.minPriority.level <= 3) {
                    ILogger logger2 = Logger.instance;
                    (logger2 == null ? LoggerDefault.INSTANCE : logger2)
                            .debug(Logger.buildTag(category2, null), "drawItemOnTerrain(), unable to initialize line: " + trackLabelLayer, null);
                }
                return;
            }
        }

        for (Object item : this.pendingLines) {
            item.getClass();
            TrackLabelLayer trackLabelLayer = (TrackLabelLayer) item;
            // Each line is reset and then drawn onto the canvas at the given size.
            trackLabelLayer.reset(true);
            trackLabelLayer.draw(canvas, width, height);
        }
        //endregion
    }

    /**
     * Only null checks; this layer draws only from drawItem.
     */
    @Override
    public final void drawOnMap(Canvas canvas, CameraProjector proj) {
        canvas.getClass();
        proj.getClass();
    }

    /**
     * Null check only; the grid adds nothing to the collected items.
     */
    @Override
    public final void collectItems(ArrayList items, RectF zoomedScreenRect, RepaintReason reason) {
        reason.getClass();
    }
}
