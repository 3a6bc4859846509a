/*
 * Turns readings that ConfiguredSensor does not handle into dashboard text and validity checks.
 * These include power, location, satellites, distances, slope, radar threats, NMEA log messages,
 * angle and fix status. The type field picks the buildRequest and isValid branches, and type 9
 * also replaces dispatchToListeners with a rolling average. For power, the (timestamp, value)
 * pairs that SampleWindowFilter's mode 0 adds to the listeners list are pruned to the time window
 * and averaged. The mean is published as the power3Sec dashboard item, and the list's lock is held
 * only while computing.
 */
package app.bluetooth3;

import app.ui4.ViewUtils;

import app.camera4.CameraUtils;

import app.ui6.AnnotatedText;

import app.container.TrackViewState;

import app.callbacks3.DispatchingFunction;

import app.dashboard3.DashboardItems;

import app.alarmstate.GnssSatellite;

import app.context.FormatUtils;

import app.locus.ui.CoordinateText;

import app.geocaching2.GeocachingUtils;

import app.description2.GeoDataUtils;


import geometry.LocationUtils;

import ui.units.UnitFormatter;

import nmea.NmeaLogLoc2Message;
import nmea.NmeaLogLoc3Message;

import tracking.FixStatus;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class MeasureSensor extends SensorValue {
    /**
     * Chosen by the constructors, for example 9 power, 12 satellites and 7 odometer. A number with
     * no case in buildRequest reaches its FixStatus branch.
     */
    public final int type;

    public MeasureSensor(int flags) {
        // Bit 0 picks the power title over motor power, bit 1 sets primary and bit 2 sets
        // secondary. For example, flags 5 gives the power title, not primary and secondary. The
        // default value is null.
        super((flags & 1) != 0 ? R.string.power : R.string.sen_motor_power, null, 0L, (flags & 2) != 0, (flags & 4) != 0, 20);
        this.type = 9;
    }

    public MeasureSensor(int type, byte marker) {
        // Type 12 is satellites with 60000 ms and 112, not primary. Any other type gets the
        // location title, 0 ms, primary and 116.
        super(type == 12 ? R.string.satellites : R.string.location,
                null,
                type == 12 ? 60000L : 0L,
                type != 12,
                false,
                type == 12 ? 112 : 116);
        this.type = type;
    }

    public MeasureSensor(int titleRes, Number defaultValue, long timeoutMs, boolean primary, boolean secondary, int defaultsMask, int type) {
        super(titleRes, defaultValue, timeoutMs, primary, secondary, defaultsMask);
        this.type = type;
    }

    public MeasureSensor(boolean primary, int type) {
        // Distances start from 0.0F with Long.MAX_VALUE, and type 7 takes the odometer title
        // instead of distance.
        super(type == 7 ? R.string.sen_odometer : R.string.distance, 0.0F, Long.MAX_VALUE, primary, false, 112);
        this.type = type;
    }

    @Override
    public void dispatchToListeners(TrackViewState viewState) {
        switch (type) {
            case 9:
                {
                    // Runs the shared dispatch first, then publishes the averaged power as an
                    // extra item.
                    SensorValue.dispatch(this, (kotlin.jvm.functions.Function1) new DispatchingFunction(viewState, 19));
                    // average of the power samples still inside the time window
                    Object average;
                    synchronized (this.listeners) {
                        long timestamp = System.currentTimeMillis();
                        // Using SampleWindowFilter's mode 1, drops samples older than now minus
                        // retryDelayMs or later than now before averaging.
                        kotlin.collections.CollectionsKt.removeAll((java.util.List) this.listeners, new SampleWindowFilter(timestamp, this));
                        if (this.listeners.isEmpty()) {
                            // With no samples left, the default value is used; it is null for the
                            // flags constructor, and the check below then keeps it from being
                            // published.
                            average = this.defaultValue;
                        } else {
                            ArrayList samples = this.listeners;
                            ArrayList values = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(samples, 10));
                            for (kotlin.Pair sample : (ArrayList<kotlin.Pair>) samples) {
                                values.add(sample.getSecond());
                            }
                            // The integer mean is truncated: samples 100, 150 and 151 sum to 401,
                            // and 401 / 3 is 133.67, published as 133. sumOfInt needs every stored
                            // sample value to be an Integer.
                            average = (int) ((double) kotlin.collections.CollectionsKt.sumOfInt(values) / values.size());
                        }
                    }
                    if (average != null) {
                        // A mean equal to the default value is not published, the same as an empty
                        // window.
                        if (average.equals(this.defaultValue)) {
                            average = null;
                        }
                        if (average != null) {
                            Integer power = (Integer) average;
                            // Written outside the lock, so the view update does not hold the
                            // sample list.
                            viewState.setValue(DashboardItems.power3Sec, power);
                        }
                    }
                    return;
                }
            default:
                super.dispatchToListeners(viewState);
                return;
        }
    }

    @Override
    public final AnnotatedText buildRequest(Object obj) {
        // obj must be the class the type expects. Null readings throw on the getClass checks in
        // the object branches.
        switch (this.type) {
            case 0:
                {
                    String s = String.valueOf(((Number) obj).intValue());
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 1:
                {
                    String s = CameraUtils.prependInt(((Number) obj).intValue(), " %");
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 2:
                return new AnnotatedText(FormatUtils.getLengthUnits().formatValue(((Number) obj).floatValue()));
            case 3:
                return new AnnotatedText(FormatUtils.getLengthUnits().formatValue(((Number) obj).floatValue()));
            case 4:
                return new AnnotatedText(FormatUtils.getLengthUnits().formatValue(((Number) obj).floatValue()));
            case 5:
                // The slope reading is divided by 100 before formatting, so 12.0 becomes 0.12.
                return new AnnotatedText(FormatUtils.getSlopeUnits().formatValue(((Number) obj).floatValue() / 100.0));
            case 6:
                {
                    Location location = (Location) obj;
                    location.getClass();
                    // Locations that fail LocationUtils.isValid show "---" instead of coordinates.
                    if (!LocationUtils.isValid(location)) {
                        return new AnnotatedText("---", null, 0L, 0L, null, 254);
                    }
                    String s = CoordinateText.formatCoordinates(location.Z, location.E0).toString();
                    // Coordinates are drawn at 0.9 em, the only branch here that passes a text
                    // size.
                    long size = androidx.compose.ui.unit.TextUnitKt.getEm(0.9);
                    return new AnnotatedText(s, null, 0L, size, null, 246);
                }
            case 7:
                return new AnnotatedText(FormatUtils.getLengthUnits().formatValue(((Number) obj).floatValue()));
            case 8:
                {
                    Point point = (Point) obj;
                    point.getClass();
                    String s = ViewUtils.toDisplayTextDefault(GeoDataUtils.buildDescription(point, 3).title).toString();
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 9:
                return new AnnotatedText(FormatUtils.getPowerUnits().formatValue(((Number) obj).intValue()));
            case 10:
                {
                    int intValue = ((Number) obj).intValue();
                    // Splits a percentage into it and its complement, so 30 gives "30% / 70%".
                    String s = intValue + "% / " + (100 - intValue) + "%";
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 11:
                {
                    RadarThreats radarThreats = (RadarThreats) obj;
                    radarThreats.getClass();
                    // Shows only how many threats there are, not their distance or speed.
                    String s = String.valueOf(radarThreats.threats.size());
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 12:
                {
                    List satellites = (List) obj;
                    satellites.getClass();
                    // Counts satellites used in the fix against all reported, so 7 used of 12
                    // gives "7/12".
                    ArrayList usedInFix = new ArrayList<>();
                    for (Object next : satellites) {
                        if (((GnssSatellite) next).isUsedInFix()) {
                            usedInFix.add(next);
                        }
                    }
                    String s = usedInFix.size() + "/" + satellites.size();
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 13:
                {
                    NmeaLogLoc2Message message = (NmeaLogLoc2Message) obj;
                    message.getClass();
                    String s = message.toString();
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 14:
                {
                    NmeaLogLoc3Message screen = (NmeaLogLoc3Message) obj;
                    screen.getClass();
                    String s = screen.toString();
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 15:
                {
                    float floatValue = ((Number) obj).floatValue();
                    // Angle text is produced by the angle formatter with its unit included.
                    String s = FormatUtils.getAngleUnits().formatWithUnit(floatValue, true);
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            default:
                {
                    // Any type without its own case expects a FixStatus and shows its enum
                    // constant name.
                    FixStatus fixStatus = (FixStatus) obj;
                    fixStatus.getClass();
                    String s = fixStatus.name();
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
        }
    }

    @Override
    public boolean isValid() {
        boolean z = false;
        switch (this.type) {
            case 1:
                if (super.isValid()) {
                    // Percentage readings must lie in 0 to 100 inclusive, so 100 passes and 101
                    // fails.
                    kotlin.ranges.IntRange range = new kotlin.ranges.IntRange(0, 100);
                    Integer number = (Integer) this.value;
                    if (number != null && range.contains(number.intValue())) {
                        z = true;
                    }
                }
                return z;
            case 9:
                {
                    // Power uses the power formatter's own range check after the parent's check.
                    Integer number = (Integer) this.value;
                    if (super.isValid() && number != null) {
                        if (FormatUtils.getPowerUnits().isValid(number.intValue())) {
                            z = true;
                        }
                    }
                    return z;
                }
            default:
                return super.isValid();
        }
    }
}
