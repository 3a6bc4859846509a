/*
 * Maps dashboard item ids to the Function2 callbacks that refresh them. The static block fills the
 * map once, when the class initializes, by calling register for each item. register logs a warning
 * and replaces the callback when an id is already present, and getRefresher looks a callback up by
 * id. timeZoneChangeId stands apart: it compares the time zone at the device's last known location
 * with the zone at a track's first point and returns the latter's id when their raw offsets
 * differ.
 */
package app.dashboard5;

import com.dradenia.android.library.androidCore.utils.geo.TimeZoneMapper;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.LinkedHashMap;
import java.util.TimeZone;

import app.dashboard.items.DashboardItemUpdater;
import app.dashboard3.DashboardItems;
import app.dashboard3.VariableDef;
import kotlin.jdk7.AutoCloseableKt;
import altitude.LocationTracker;
import app.context.PrecisionLevel;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import kotlin.jvm.functions.Function2;

/**
 * Declared abstract with only static members, so it is used through its static methods rather than
 * instances.
 */
public abstract class RefreshRegistry {

    /**
     * Raw map keyed by boxed Integer ids. Insertion order follows the registration order below,
     * and getRefresher casts values back to Function2.
     */
    public static final LinkedHashMap refreshers = new LinkedHashMap();

    static {
        // Each item gets its own instance of one of four callback classes built with an int
        // argument; within each class no argument repeats (DashboardItemUpdater 4 to 29,
        // DashboardValueBinder and DashboardItemBinder 0 to 29, DashboardItemEnabledBinder 0 to
        // 7).
        register(DashboardItems.latitude, new DashboardItemUpdater(4));
        register(DashboardItems.longitude, new DashboardItemUpdater(6));
        register(DashboardItems.coordinates, new DashboardItemUpdater(18));
        register(DashboardItems.gpsFix, new DashboardValueBinder(0));
        register(DashboardItems.speed, new DashboardValueBinder(12));
        register(DashboardItems.speedWithVertical, new DashboardValueBinder(24));
        register(DashboardItems.pace, new DashboardItemBinder(6));
        register(DashboardItems.slope, new DashboardItemBinder(18));
        register(DashboardItems.satellitesUsed, new DashboardItemEnabledBinder(0));
        register(DashboardItems.satellitesVisible, new DashboardItemEnabledBinder(6));
        register(DashboardItems.satellitesAll, new DashboardItemUpdater(15));
        register(DashboardItems.coordinatesOneLine, new DashboardItemUpdater(26));
        register(DashboardItems.coordinatesTwoLines, new DashboardValueBinder(7));
        register(DashboardItems.altitude, new DashboardValueBinder(18));
        register(DashboardItems.depth, new DashboardValueBinder(29));
        register(DashboardItems.horizontalAccuracy, new DashboardItemBinder(10));
        register(DashboardItems.verticalAccuracy, new DashboardItemBinder(21));
        register(DashboardItems.hdop, new DashboardItemEnabledBinder(2));
        register(DashboardItems.pdop, new DashboardItemEnabledBinder(7));
        register(DashboardItems.vdop, new DashboardItemUpdater(5));
        register(DashboardItems.gnssQuality, new DashboardItemUpdater(7));
        register(DashboardItems.declination, new DashboardItemUpdater(8));
        register(DashboardItems.heading, new DashboardItemUpdater(9));
        register(DashboardItems.course, new DashboardItemUpdater(10));
        register(DashboardItems.pitch, new DashboardItemUpdater(11));
        register(DashboardItems.roll, new DashboardItemUpdater(12));
        register(DashboardItems.currentTime, new DashboardItemUpdater(13));
        register(DashboardItems.batteryLevel, new DashboardItemUpdater(14));
        register(DashboardItems.batteryTemperature, new DashboardItemUpdater(16));
        register(DashboardItems.mapLatitude, new DashboardItemUpdater(17));
        register(DashboardItems.mapLongitude, new DashboardItemUpdater(19));
        register(DashboardItems.mapRotationAngle, new DashboardItemUpdater(20));
        register(DashboardItems.mapZoom, new DashboardItemUpdater(21));
        register(DashboardItems.distanceToGps, new DashboardItemUpdater(22));
        register(DashboardItems.created, new DashboardItemUpdater(23));
        register(DashboardItems.finished, new DashboardItemUpdater(24));
        register(DashboardItems.distance, new DashboardItemUpdater(25));
        register(DashboardItems.distanceDownhill, new DashboardItemUpdater(27));
        register(DashboardItems.distanceUphill, new DashboardItemUpdater(28));
        register(DashboardItems.minAltitude, new DashboardItemUpdater(29));
        register(DashboardItems.maxAltitude, new DashboardValueBinder(1));
        register(DashboardItems.elevationDownhill, new DashboardValueBinder(2));
        register(DashboardItems.elevationUphill, new DashboardValueBinder(3));
        register(DashboardItems.trackTime, new DashboardValueBinder(4));
        register(DashboardItems.movingTrackTime, new DashboardValueBinder(5));
        register(DashboardItems.averageSpeed, new DashboardValueBinder(6));
        register(DashboardItems.averageMovingSpeed, new DashboardValueBinder(8));
        register(DashboardItems.maxSpeed, new DashboardValueBinder(9));
        register(DashboardItems.pointsCount, new DashboardValueBinder(10));
        register(DashboardItems.paceAverage, new DashboardValueBinder(11));
        register(DashboardItems.heartRateAverage, new DashboardValueBinder(13));
        register(DashboardItems.heartRateMax, new DashboardValueBinder(14));
        register(DashboardItems.energyBurned, new DashboardValueBinder(15));
        register(DashboardItems.cadenceAverage, new DashboardValueBinder(16));
        register(DashboardItems.cadenceMax, new DashboardValueBinder(17));
        register(DashboardItems.steps, new DashboardValueBinder(19));
        register(DashboardItems.powerAverage, new DashboardValueBinder(20));
        register(DashboardItems.powerMax, new DashboardValueBinder(21));
        register(DashboardItems.temperatureMin, new DashboardValueBinder(22));
        register(DashboardItems.temperatureMax, new DashboardValueBinder(23));
        register(DashboardItems.area, new DashboardValueBinder(25));
        register(DashboardItems.name, new DashboardValueBinder(26));
        register(DashboardItems.waypointLatitude, new DashboardValueBinder(27));
        register(DashboardItems.waypointLongitude, new DashboardValueBinder(28));
        register(DashboardItems.waypointAltitude, new DashboardItemBinder(0));
        register(DashboardItems.waypointDistance, new DashboardItemBinder(1));
        register(DashboardItems.azimuth, new DashboardItemBinder(2));
        register(DashboardItems.timeToNextWaypoint, new DashboardItemBinder(3));
        register(DashboardItems.distanceFromStart, new DashboardItemBinder(4));
        register(DashboardItems.distanceToTarget, new DashboardItemBinder(5));
        register(DashboardItems.timeToTarget, new DashboardItemBinder(7));
        register(DashboardItems.timeOfArrival, new DashboardItemBinder(8));
        register(DashboardItems.elevationDownToTarget, new DashboardItemBinder(9));
        register(DashboardItems.elevationUpToTarget, new DashboardItemBinder(11));
        register(DashboardItems.guidanceNextViaName, new DashboardItemBinder(12));
        register(DashboardItems.guidanceNextViaDistance, new DashboardItemBinder(13));
        register(DashboardItems.guidanceNextViaTime, new DashboardItemBinder(14));
        register(DashboardItems.assistProfile, new DashboardItemBinder(15));
        register(DashboardItems.assistMode, new DashboardItemBinder(16));
        register(DashboardItems.bicycleBattery, new DashboardItemBinder(17));
        register(DashboardItems.bicycleGear, new DashboardItemBinder(19));
        register(DashboardItems.bicycleCadence, new DashboardItemBinder(20));
        register(DashboardItems.heartRate, new DashboardItemBinder(22));
        register(DashboardItems.humidity, new DashboardItemBinder(23));
        register(DashboardItems.bicyclePower, new DashboardItemBinder(24));
        register(DashboardItems.power3Sec, new DashboardItemBinder(25));
        register(DashboardItems.range, new DashboardItemBinder(26));
        register(DashboardItems.bicycleSpeed, new DashboardItemBinder(27));
        register(DashboardItems.bicycleSteps, new DashboardItemBinder(28));
        register(DashboardItems.bicycleTemperature, new DashboardItemBinder(29));
        register(DashboardItems.start, new DashboardItemEnabledBinder(1));
        register(DashboardItems.stop, new DashboardItemEnabledBinder(3));
        register(DashboardItems.pause, new DashboardItemEnabledBinder(4));
        register(DashboardItems.addNewPoint, new DashboardItemEnabledBinder(5));
    }

    /**
     * The int is boxed to Integer to match the keys register puts; an id that was never registered
     * returns null, which callers must handle.
     */
    public static Function2 getRefresher(int id) {
        return (Function2) refreshers.get(id);
    }

    /**
     * Later registrations win: a second call with an already registered id replaces the callback,
     * while LinkedHashMap keeps the key at its original iteration position.
     */
    public static void register(VariableDef variableDef, Function2 refresher) {
        // A null definition throws here, before the map is touched.
        variableDef.getClass();
        LinkedHashMap linkedHashMap = refreshers;
        if (linkedHashMap.containsKey(variableDef.id)) {
            LogCategory category = LogCategory.CORE;
            // The duplicate warning is only built when CORE's minimum priority level is at most 5;
            // the replacement below happens either way.
            if (category.minPriority.level <= 5) {
                ILogger iLogger = Logger.instance;
                // With no logger installed, the default logger receives the warning.
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                String buildTag = Logger.buildTag(category, null);
                StringBuilder sb = new StringBuilder();
                sb.append("register: overwriting refresh for Variable ");
                sb.append(variableDef.id);
                iLogger.warn(buildTag, sb.toString(), null);
            }
        }
        linkedHashMap.put(Integer.valueOf(variableDef.id), refresher);
    }

    /**
     * Returns null when the track has no points in G0, when no last known location exists, or when
     * both raw offsets match; otherwise returns the id of the zone at the track's first point.
     */
    public static String timeZoneChangeId(Track track) {
        String str = null;
        Location location = LocationTracker.INSTANCE.findLastKnownLocation();
        if (!track.G0.isEmpty() && location != null) {
            // A new mapper at LOW precision is created per call and closed on both the normal and
            // the exception path.
            TimeZoneMapper timeZoneMapper = new TimeZoneMapper(PrecisionLevel.LOW);
            try {
                // The current location and the track's first point are looked up in the same way,
                // passing each Location's E0 and Z; TimeZone.getTimeZone yields GMT for an id it
                // does not recognize.
                TimeZone timeZone = TimeZone.getTimeZone(timeZoneMapper.lookupTimeZone(location.E0, location.Z));
                TimeZone timeZone2 = TimeZone.getTimeZone(timeZoneMapper.lookupTimeZone(((Location) track.G0.get(0)).E0, ((Location) track.G0.get(0)).Z));
                int rawOffset = timeZone.getRawOffset();
                int rawOffset2 = timeZone2.getRawOffset();
                // Raw offsets leave out daylight saving, so zones that differ only in daylight
                // saving count as equal; offsets of 3600000 and 0 ms differ and return the first
                // point's zone id.
                if (rawOffset != rawOffset2) {
                    str = timeZone2.getID();
                }
            } catch (Throwable th) {
                // Any failure closes the mapper first, with a close failure attached to the
                // original as suppressed, and is then rethrown.
                try {
                    throw th;
                } finally {
                    AutoCloseableKt.closeFinally(timeZoneMapper, th);
                }
            }
            AutoCloseableKt.closeFinally(timeZoneMapper, null);
        }
        return str;
    }
}
