package app.export3;

import app.common.AppUtils;
import app.filebrowser.model.FileEntry;
import app.files2.FileUtils;
import app.geo2.TrackTimeUtils;
import app.layout.compose.ErrorReporter;
import app.map.util.LocusUtils;
import app.picker.StoragePaths;
import app.prefs2.FitMode;
import app.track4.TrackScope;
import app.track4.TrackUtils2;
import datastore.MessageFormatter;
import fitsport.SportMapper;
import geometry.LocationUtils;
import zc.ListFactory;
import zc.TrackSegments;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CheckedOutputStream;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import com.garmin.fit.FileIdMesg;
import com.garmin.fit.DeveloperDataIdMesg;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.Mesg;
import com.garmin.fit.Fit;
import com.garmin.fit.SessionMesg;
import com.garmin.fit.EventMesg;
import com.garmin.fit.Event;
import com.garmin.fit.Factory;
import com.garmin.fit.Sport;
import com.garmin.fit.CourseMesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.CoursePointMesg;
import com.garmin.fit.LapMesg;
import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.ActivityMesg;
import com.garmin.fit.CoursePoint;
import com.garmin.fit.EventType;

import kotlin.ranges.IntRange;

/**
 * FIT track writer.
 */
public final class TrackFileWriter extends TrackExporter {

    /**
     * FIT-encoder item.
     */
    public final FileEncoder encoder;

    /**
     * Temporary FIT file, copied into the output at the end.
     */
    public final File file;

    /**
     * Kind of the FIT file to create (activity or course).
     */
    public final FitMode activityType;

    /**
     * Initialize FIT encoder.
     *
     * @param file    source file to export
     * @param outName name of the target file
     * @param type kind of the created file
     */
    public TrackFileWriter(FileEntry file, String outName, FitMode type, boolean mark) {
        super(file, outName, 3, false, mark);

        Objects.requireNonNull(type);
        activityType = type;

        // init temporary target file
        this.file = new File(AppUtils.getDirCache2(StoragePaths.CACHE), outName);

        // init fit-encoder
        FileEncoder item;

        // clean old file
        this.file.delete();

        // open file and prepare encoder item
        item = new FileEncoder(this.file, Fit.ProtocolVersion.V2_0);

        // open output stream
            // The stream appends, so the delete above must run first. Otherwise a leftover cache
            // file with the same name would keep its old bytes ahead of the new ones. Every
            // written byte also passes through the encoder's CRC.
            // FitRuntimeException is unchecked because the constructor declares no throws, so an unwritable
            // cache file fails construction.
        this.encoder = item;
    }

    @Override
    public void exportTrack(String trackName, String trackDesc, Track origin) {
        // work on a copy, the track is modified below
        Track trackExport = TrackUtils2.createExportTrack(origin,
                TrackScope.TRACK_WITH_NAVIGATION);
        // createExportTrack may return the very track passed in. Copying it keeps the cadence
        // change below from altering the caller's track.
        if (trackExport == origin) {
            trackExport = (Track) origin.getCopy();
        }

        switch (trackExport.K0) {
            case 15:
            case 18:
            case 19:
                // use only half of read cadence
                for (Location loc : (ArrayList<Location>) trackExport.G0) {
                    // set cadence
                    Number n = (Number) loc.f((byte) 21);
                    if (n != null) {
                        // Integer division truncates, so 171 becomes 85.
                        loc.C((short) (n.shortValue() / 2));
                    }
                }
                break;
        }

        // call super method to export track
        super.exportTrack(trackName, trackDesc, trackExport);
    }

    @Override
    public void flushWriters() {
        // do nothing
    }

    /**
     * Writes the whole FIT content in one pass: file id, application data, activity or course
     * summary, lap, course points, track points with events, and a final event, then closes the
     * encoder. The per-location, waypoint and segment callbacks write nothing, and
     * writeTrackFooter copies the finished file.
     */
    @Override
    public void writeTrackHeader(String trackName, String trackDesc, Track origin) {
        ILogger logger = LoggerDefault.a;
        short zero = 0;

        // prepare file id item
        FileIdMesg creator = new FileIdMesg(Factory.createMesg(0));
        creator.setFieldValue(1, 0, 1);
        short fileType;
        switch (activityType.ordinal()) {
            case 0:
                fileType = 4;
                break;
            case 1:
                fileType = 6;
                break;
            default:
                ErrorReporter.unexpectedValue();
                // An unexpected mode returns before any message for this track is encoded.
                return;
        }
        creator.setFieldValue(0, 0, fileType);
        creator.setFieldValue(2, 0, 1001);
        // create random serial number
        long serialNumber = (long) (UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE);
        // Masking with Long.MAX_VALUE clears the sign bit, and the modulo keeps the serial within
        // 0..2147483646, so it fits a 32-bit field.
        creator.setFieldValue(3, 0, serialNumber % Integer.MAX_VALUE);
        creator.setFieldValue(5, 0, 1);
        creator.setFieldValue(4, 0, toTimestamp(origin.c).getTimestamp());

        encoder.write(creator);

        // prepare and write application id item
        DeveloperDataIdMesg caItem = new DeveloperDataIdMesg(Factory.createMesg(207));
        // bytes to write
        final byte[] CA_DATA = new byte[]{
                1,
                1,
                2,
                3,
                5,
                8,
                13,
                21,
                34,
                55,
                89,
                (byte) -112,
                (byte) -23,
                0x79,
                0x62,
                (byte) 219
        };
        for (int e = 0; e < CA_DATA.length; e++) {
            caItem.setFieldValue(1, e, CA_DATA[e]);
        }
        caItem.setFieldValue(3, 0, zero);

        encoder.write(caItem);

        // if the export is recorded activity, prepare event to inform encoder
        if (activityType == FitMode.ACTIVITY) {
            // write timestamp event at start of saved log
            ActivityMesg EvA = new ActivityMesg(Factory.createMesg(34));
            EvA.setFieldValue(2, 0, zero);
            EvA.setFieldValue(1, 0, 1);
            // timestamp item
            EvA.setTimestamp(toTimestamp(origin.L0.b));
            encoder.write(EvA);

            // transform locus type of activity to FIT equivalent
            Sport gType = SportMapper.toFitSport(origin.K0);

            // write activity summary
            SessionMesg recStart = new SessionMesg(Factory.createMesg(18));
            recStart.setTimestamp(toTimestamp(origin.L0.b));
            recStart.setFieldValue(2, 0, toTimestamp(origin.L0.b).getTimestamp());
            Location sessionStart = (Location) CollectionsKt.first(origin.G0);
            // Degrees are converted to FIT semicircles as value * 2^31 / 180, for example 45
            // becomes 536870912. The (int) cast saturates, so exactly 180 becomes
            // Integer.MAX_VALUE instead of wrapping.
            recStart.setFieldValue(3, 0, (int) ((sessionStart.Z * 2147483648.000000) / 180));
            recStart.setFieldValue(4, 0, (int) ((sessionStart.E0 * 2147483648.000000) / 180));
            recStart.setFieldValue(5, 0, gType.getValue());
            recStart.setFieldValue(7, 0, TrackTimeUtils.getElapsedTime(origin));
            recStart.setFieldValue(8, 0, TrackTimeUtils.getTimerTime(origin));
            recStart.setFieldValue(59, 0, origin.L0.X / 1000f);
            recStart.setFieldValue(9, 0, origin.L0.d);
            recStart.setFieldValue(14, 0, origin.L0.j(false));
            recStart.setFieldValue(22, 0, (int) origin.L0.I0);
            recStart.setFieldValue(23, 0, Math.abs((int) origin.L0.K0));
            recStart.setFieldValue(50, 0, origin.L0.Z);
            recStart.setFieldValue(71, 0, origin.L0.E0);

            // halved value, written for foot sports only
            if (FOOT_SPORTS.contains(gType)) {
                // Only values above 1 are written, halved by integer division (171 gives 85). A
                // value of 1 or below leaves the field out.
                Number tmp = origin.L0.V0 > 1 ? origin.L0.V0 : null;
                if (tmp != null) {
                    recStart.setFieldValue(10, 0, (long) (tmp.intValue() / 2));
                }
            }

            encoder.write(recStart);
        } else if (activityType == FitMode.COURSE) {
            // write course
            CourseMesg recCrs = new CourseMesg(Factory.createMesg(31));
            recCrs.setFieldValue(5, 0, trackName);
            recCrs.setFieldValue(4, 0, SportMapper.toFitSport(origin.K0).getValue()); // activity type

            encoder.write(recCrs);
        }

        // handle lap
        Track lapTrack = TrackUtils2.createExportTrack(origin,
                TrackScope.ALL_TRACKS);

        // create distance markup
        TrackSegments lpSwitcher = ListFactory.forTrack(lapTrack);
        // create distances
        double[] distances = new double[lapTrack.G0.size()];
        double totalDistance = 0.0d;
        for (IntRange tmpLap
                : lpSwitcher.splitRanges(lapTrack.G0.size())) {
            // Distances accumulate across ranges, but the step from the last point of one range to
            // the first of the next is not added. Steps of 10 m and 20 m inside one range give 0,
            // 10, 30. Indices outside every range stay 0.0.
            distances[tmpLap.getFirst()] = totalDistance;
            for (int j = tmpLap.getFirst() + 1; j <= tmpLap.getLast(); j++) {
                // get distance from locations
                totalDistance += LocationUtils.distance((Location) lapTrack.G0.get(j - 1),
                        (Location) lapTrack.G0.get(j));
                distances[j] = totalDistance;
            }
        }

        // write lap
        LapMesg lpReg = new LapMesg(Factory.createMesg(19));
        lpReg.setTimestamp(toTimestamp(origin.L0.b));
        lpReg.setFieldValue(2, 0, toTimestamp(origin.L0.b).getTimestamp());
        // start lap position - use track start coordinates
        Location lapStart = (Location) CollectionsKt.first(origin.G0);
        lpReg.setFieldValue(3, 0, (int) ((lapStart.Z * 2147483648.000000) / 180));
        lpReg.setFieldValue(4, 0, (int) ((lapStart.E0 * 2147483648.000000) / 180));
        // end lap position
        Location lapEnd = (Location) CollectionsKt.last(origin.G0);
        lpReg.setFieldValue(5, 0, (int) ((lapEnd.Z * 2147483648.000000) / 180));
        lpReg.setFieldValue(6, 0, (int) ((lapEnd.E0 * 2147483648.000000) / 180));
        lpReg.setFieldValue(7, 0, TrackTimeUtils.getElapsedTime(origin));
        lpReg.setFieldValue(8, 0, TrackTimeUtils.getTimerTime(origin));
        lpReg.setFieldValue(52, 0, origin.L0.X / 1000f);
        lpReg.setFieldValue(9, 0, origin.L0.d);
        lpReg.setFieldValue(13, 0, origin.L0.j(false));
        lpReg.setFieldValue(21, 0, (int) origin.L0.I0);
        lpReg.setFieldValue(22, 0, Math.abs((int) origin.L0.K0));
        lpReg.setFieldValue(43, 0, origin.L0.Z);
        lpReg.setFieldValue(62, 0, origin.L0.E0);

        encoder.write(lpReg);

        // write event at track start
        EventMesg markItem = new EventMesg();
        markItem.setFieldValue(0, 0, Event.TIMER.getValue());
        markItem.setEventType(EventType.START);
        markItem.setFieldValue(4, 0, zero);
        // event time
        markItem.setTimestamp(toTimestamp(origin.L0.b));
        encoder.write(markItem);

        // check for timestamps
        boolean hasTimestamps = origin.L0.f != 0L
                && ((Location) CollectionsKt.first(lapTrack.G0)).Y > 631065600000L;

        if (LogCategory.f.b.a <= 3) {
            ILogger activeLogger = Logger.a;
            (activeLogger == null ? logger : activeLogger).b(Logger.a(LogCategory.f, null),
                    "writeTrackBegin(), coursepoints",
                    null);
        }

        Set<Object> pointIds = new HashSet<>();
        // Only lapTrack waypoints whose id p.a also appears among the origin track's waypoints
        // become course points.
        for (Point p : (ArrayList<Point>) origin.I0) {
            pointIds.add(p.a);
        }

        // write course points
        ArrayList<Point>[] pointsLists = new ArrayList[]{lapTrack.I0};
        ArrayList<kotlin.Pair> wpt_list = new ArrayList<>();
        for (ArrayList<Point> filteredPoints
                : pointsLists) {
            for (Point p_ext
                    : filteredPoints) {
                // check whether to include this waypoint
                if (!pointIds.contains(p_ext.a)) {
                    continue;
                }

                // add point
                int wpt_idx = LocusUtils.getNavIndex(p_ext);
                // add if existing
                kotlin.Pair to_add;
                // An index outside distances has no distance to report, so the waypoint is logged
                // and skipped instead of throwing.
                if (wpt_idx >= 0 && wpt_idx < distances.length) {
                    Double wptDistance = distances[wpt_idx];
                    to_add = new kotlin.Pair(p_ext, wptDistance);
                } else {
                    if (LogCategory.f.b.a <= 3) {
                        ILogger activeLogger = Logger.a;
                        if (activeLogger == null) {
                            activeLogger = logger;
                        }
                        activeLogger.b(Logger.a(LogCategory.f, null),
                                "Waypoint without valid index, skipping",
                                null);
                    }

                    // sorry, cannot add this point
                    to_add = null;
                }

                // add point if valid
                if (to_add != null) {
                    wpt_list.add(to_add);
                }
            }
        }

        for (kotlin.Pair item
                : wpt_list) {

            Point wpt = (Point) item.getFirst();
            double wptDistance = ((Number) item.getSecond()).doubleValue();

            // write course point
            CoursePointMesg CPt = new CoursePointMesg(Factory.createMesg(32));

            // set type
            int type;
            // Several action types share one FIT value. An unlisted type returns from the whole
            // method, so no track points, final event or encoder close follow.
            switch (LocusUtils.getNavManeuver(wpt).ordinal()) {
                case 0:
                case 1:
                case 3:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                    type = 1;
                    break;
                case 2:
                case 12:
                case 23:
                    type = 9;
                    break;
                case 4:
                    type = 20;
                    break;
                case 5:
                    type = 7;
                    break;
                case 6:
                    type = 21;
                    break;
                case 7:
                    type = 22;
                    break;
                case 8:
                    type = 8;
                    break;
                case 9:
                    type = 23;
                    break;
                case 10:
                case 16:
                case 18:
                case 21:
                    type = 17;
                    break;
                case 11:
                case 17:
                case 19:
                case 22:
                    type = 18;
                    break;
                case 13:
                case 14:
                case 15:
                    type = 24;
                    break;
                case 20:
                    type = 19;
                    break;
                default:
                    ErrorReporter.unexpectedValue();
                    return;
            }
            // type holds the course point as ordinal + 1 (0 = none)
            CPt.setFieldValue(5, 0, CoursePoint.values()[type - 1].getValue());

            // set name
            CPt.setFieldValue(6, 0, wpt.b);
            // set location
            CPt.setFieldValue(2, 0, (int) ((wpt.G0.Z * 2147483648.000000) / 180));
            CPt.setFieldValue(3, 0, (int) ((wpt.G0.E0 * 2147483648.000000) / 180));
            // distance from the track start
            CPt.setFieldValue(4, 0, (float) wptDistance);

            // set timestamp
            DateTime timestamp;
            // hasTimestamps also requires the first lap-track point to be later than 631065600000
            // ms, the FIT epoch. Earlier times would fall before what a FIT timestamp can express.
            if (hasTimestamps) {
                timestamp = toTimestamp(wpt.c);
            } else {
                // no real times, use FIT epoch plus one second per point index
                long dateMs = LocusUtils.getNavIndex(wpt) * 1000 + 631065600000L;
                Date date = new Date(dateMs);
                timestamp = new DateTime(date);
            }
            CPt.setFieldValue(1, 0, timestamp.getTimestamp());

            // write record!
            encoder.write(CPt);
        }

        // write track points
        if (LogCategory.f.b.a <= 3) {
            ILogger activeLogger = Logger.a;
            (activeLogger != null ? activeLogger : logger).b(Logger.a(LogCategory.f, null),
                    "writeTrackBegin(), trackpoints",
                    null);
        }

        for (IntRange tmpLap
                : lpSwitcher.splitRanges(lapTrack.G0.size())) {

            // check for new lap and write its start event
            if (lpSwitcher.isLapStart(tmpLap.getFirst())) {
                EventMesg evtItem = new EventMesg();
                evtItem.setFieldValue(0, 0, Event.TIMER.getValue());
                evtItem.setEventType(EventType.START);
                evtItem.setFieldValue(4, 0, zero);
                evtItem.setTimestamp(toTimestamp(((Location) lapTrack.G0.get(tmpLap.getFirst())).Y));
                // write record!
                encoder.write(evtItem);
            }

            // handle points creation
            for (int i = tmpLap.getFirst(); i <= tmpLap.getLast(); i++) {

                Location l = (Location) lapTrack.G0.get(i);
                DateTime timestamp = hasTimestamps
                        ? toTimestamp(l.Y)
                        : new DateTime(new Date(i * 1000 + 631065600000L));
                double e_d = distances[i];

                // prepare new trackpoint
                Mesg trkPt = new RecordMesg();
                // set location
                trkPt.setFieldValue(0, 0, (int) ((l.Z * 2147483648.000000) / 180));
                trkPt.setFieldValue(1, 0, (int) ((l.E0 * 2147483648.000000) / 180));
                // add distance
                trkPt.setFieldValue(5, 0, (float) e_d);
                // set timestamp
                trkPt.setFieldValue(253, 0, timestamp.getTimestamp());

                // set altitude if exists
                Number tmp = l.d();
                if (tmp != null) {
                    trkPt.setFieldValue(2, 0, (float) tmp.doubleValue());
                }
                tmp = l.l();
                if (tmp != null) {
                    trkPt.setFieldValue(6, 0, tmp.floatValue());
                }
                // set cadence if exists
                tmp = (Number) l.f((byte) 21);
                if (tmp != null) {
                    trkPt.setFieldValue(4, 0, tmp.shortValue());
                }
                tmp = (Number) l.f((byte) 20);
                if (tmp != null) {
                    trkPt.setFieldValue(3, 0, tmp.shortValue());
                }
                tmp = l.e((byte) 24);
                if (tmp != null) {
                    trkPt.setFieldValue(7, 0, (int) tmp.floatValue());
                }
                tmp = l.e((byte) 23);
                if (tmp != null) {
                    // Narrowing to byte wraps anything outside -128..127, so 200 is written as
                    // -56.
                    trkPt.setFieldValue(13, 0, (byte) (int) tmp.floatValue());
                }

                // add track point into record
                encoder.write(trkPt);
            }

            // check for lap end and write its event
            if (lpSwitcher.isLapEnd(tmpLap.getLast())) {
                EventMesg evtItem = new EventMesg();
                evtItem.setFieldValue(0, 0, Event.TIMER.getValue());
                evtItem.setEventType(EventType.STOP);
                evtItem.setFieldValue(4, 0, zero);
                evtItem.setTimestamp(toTimestamp(((Location) lapTrack.G0.get(tmpLap.getLast())).Y));
                // write record!
                encoder.write(evtItem);
            }
        }

        // write final event
        EventMesg stopItem = new EventMesg();
        stopItem.setFieldValue(0, 0, Event.TIMER.getValue());
        stopItem.setEventType(EventType.STOP_DISABLE_ALL);
        stopItem.setFieldValue(4, 0, zero);
        // event time
        stopItem.setTimestamp(toTimestamp(origin.L0.c));
        encoder.write(stopItem);

        // close and flush encoder
        try {
            // This must finish before writeTrackFooter copies the file. A close failure is
            // rethrown, so the export does not end as if it had succeeded.
            encoder.close();
        } catch (FitRuntimeException eaFIT) {
            System.err.println("Error closing encode.");
            throw eaFIT;
        }
    }

    @Override
    public void writeLocation(int index, Location loc) {
        // not used, track points are written in writeTrackHeader
    }

    @Override
    public void writeTrackFooter() {
        // copy all written data into the output stream
        FileUtils.INSTANCE.copyFileToStream(file, binaryWriter, null);
    }

    @Override
    public void writeWaypointRow(Point wpt) {
        // not used, course points are written in writeTrackHeader
    }

    @Override
    public void beginSegment(Location first) {
        // not used, track points are written in writeTrackHeader
    }

    @Override
    public void endSegment() {
        // not used, track points are written in writeTrackHeader
    }

    // sports for which the halved value is written into the activity summary
    public static final Set<Sport> FOOT_SPORTS = ArraysKt.toSet(new Sport[]{Sport.RUNNING, Sport.WALKING, Sport.HIKING, Sport.SNOWSHOEING, Sport.GENERIC});

    /**
     * Transform milliseconds to FIT-valid timestamp
     *
     * @param time original time stamp
     * @return valid timestamp
     */
    public static DateTime toTimestamp(long time) {
        Date date = new Date(time);
        return new DateTime(date);
    }
}
