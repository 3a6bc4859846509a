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
import laps.LapSegments;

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

import app.protocol.a1_2;
import app.protocol.b0_2;
import app.protocol.c1_2;
import app.protocol.d2_2;
import app.protocol.g2_2;
import app.protocol.h3_2;
import app.protocol.m0_2;
import app.protocol.n_2;
import app.protocol.r0_2;
import app.protocol.r3_2;
import app.protocol.w_2;
import app.protocol.x2_2;
import app.protocol.x_2;
import app.protocol.y1_2;
import app.protocol.y_2;
import app.protocol.z0_2;

/**
 * FIT track writer.
 */
public final class TrackFileWriter extends TrackExporter {

    /**
     * FIT-encoder item.
     */
    public final z0_2 encoder;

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
        z0_2 item = new z0_2();
        item.d = new g2_2[16];
        item.e = 2;
        item.f = new r7.b_2(17);

        // clean old file
        this.file.delete();

        // open file and prepare encoder item
        item.c = new n_2();
        item.a = this.file;
        item.f();

        // open output stream
        try {
            // The stream appends, so the delete above must run first. Otherwise a leftover cache
            // file with the same name would keep its old bytes ahead of the new ones. Every
            // written byte also passes through item.c.
            item.b = new CheckedOutputStream(new FileOutputStream(item.a, true),
                    item.c);
        } catch (IOException eaIO) {
            // c1_2 must be unchecked because the constructor declares no throws, so an unwritable
            // cache file fails construction.
            throw new c1_2(eaIO);
        }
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
        ILogger logger = LoggerDefault.INSTANCE;
        short zero = 0;

        // prepare file id item
        a1_2 creator = new a1_2(r0_2.b(0));
        creator.q(1, 1, 0);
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
        creator.q(0, fileType, 0);
        creator.q(2, 1001, 0);
        // create random serial number
        long serialNumber = (long) (UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE);
        // Masking with Long.MAX_VALUE clears the sign bit, and the modulo keeps the serial within
        // 0..2147483646, so it fits a 32-bit field.
        creator.q(3, serialNumber % Integer.MAX_VALUE, 0);
        creator.q(5, 1, 0);
        creator.q(4, toTimestamp(origin.c).b(), 0);

        encoder.d(creator);

        // prepare and write application id item
        b0_2 caItem = new b0_2(r0_2.b(207));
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
            caItem.q(1, CA_DATA[e], e);
        }
        caItem.q(3, zero, 0);

        encoder.d(caItem);

        // if the export is recorded activity, prepare event to inform encoder
        if (activityType == FitMode.ACTIVITY) {
            // write timestamp event at start of saved log
            z90.c_2 EvA = new z90.c_2(r0_2.b(34));
            EvA.q(2, zero, 0);
            EvA.q(1, 1, 0);
            // timestamp item
            EvA.b(toTimestamp(origin.L0.b));
            encoder.d(EvA);

            // transform locus type of activity to FIT equivalent
            r3_2 gType = SportMapper.toFitSport(origin.K0);

            // write activity summary
            h3_2 recStart = new h3_2(r0_2.b(18));
            recStart.b(toTimestamp(origin.L0.b));
            recStart.q(2, toTimestamp(origin.L0.b).b(), 0);
            Location sessionStart = (Location) CollectionsKt.first(origin.G0);
            // Degrees are converted to FIT semicircles as value * 2^31 / 180, for example 45
            // becomes 536870912. The (int) cast saturates, so exactly 180 becomes
            // Integer.MAX_VALUE instead of wrapping.
            recStart.q(3, (int) ((sessionStart.Z * 2147483648.000000) / 180), 0);
            recStart.q(4, (int) ((sessionStart.E0 * 2147483648.000000) / 180), 0);
            recStart.q(5, gType.a, 0);
            recStart.q(7, TrackTimeUtils.getElapsedTime(origin), 0);
            recStart.q(8, TrackTimeUtils.getTimerTime(origin), 0);
            recStart.q(59, origin.L0.X / 1000f, 0);
            recStart.q(9, origin.L0.d, 0);
            recStart.q(14, origin.L0.j(false), 0);
            recStart.q(22, (int) origin.L0.I0, 0);
            recStart.q(23, Math.abs((int) origin.L0.K0), 0);
            recStart.q(50, origin.L0.Z, 0);
            recStart.q(71, origin.L0.E0, 0);

            // halved value, written for foot sports only
            if (FOOT_SPORTS.contains(gType)) {
                // Only values above 1 are written, halved by integer division (171 gives 85). A
                // value of 1 or below leaves the field out.
                Number tmp = origin.L0.V0 > 1 ? origin.L0.V0 : null;
                if (tmp != null) {
                    recStart.q(10, (long) (tmp.intValue() / 2), 0);
                }
            }

            encoder.d(recStart);
        } else if (activityType == FitMode.COURSE) {
            // write course
            w_2 recCrs = new w_2(r0_2.b(31));
            recCrs.q(5, trackName, 0);
            recCrs.q(4, SportMapper.toFitSport(origin.K0).a, 0); // activity type

            encoder.d(recCrs);
        }

        // handle lap
        Track lapTrack = TrackUtils2.createExportTrack(origin,
                TrackScope.ALL_TRACKS);

        // create distance markup
        LapSegments lpSwitcher = ListFactory.createLapSegments(lapTrack);
        // create distances
        double[] distances = new double[lapTrack.G0.size()];
        double totalDistance = 0.0d;
        for (al0.g_2 tmpLap
                : lpSwitcher.getRanges(lapTrack.G0.size())) {
            // Distances accumulate across ranges, but the step from the last point of one range to
            // the first of the next is not added. Steps of 10 m and 20 m inside one range give 0,
            // 10, 30. Indices outside every range stay 0.0.
            distances[tmpLap.a] = totalDistance;
            for (int j = tmpLap.a + 1; j <= tmpLap.b; j++) {
                // get distance from locations
                totalDistance += LocationUtils.distance((Location) lapTrack.G0.get(j - 1),
                        (Location) lapTrack.G0.get(j));
                distances[j] = totalDistance;
            }
        }

        // write lap
        y1_2 lpReg = new y1_2(r0_2.b(19));
        lpReg.b(toTimestamp(origin.L0.b));
        lpReg.q(2, toTimestamp(origin.L0.b).b(), 0);
        // start lap position - use track start coordinates
        Location lapStart = (Location) CollectionsKt.first(origin.G0);
        lpReg.q(3, (int) ((lapStart.Z * 2147483648.000000) / 180), 0);
        lpReg.q(4, (int) ((lapStart.E0 * 2147483648.000000) / 180), 0);
        // end lap position
        Location lapEnd = (Location) CollectionsKt.last(origin.G0);
        lpReg.q(5, (int) ((lapEnd.Z * 2147483648.000000) / 180), 0);
        lpReg.q(6, (int) ((lapEnd.E0 * 2147483648.000000) / 180), 0);
        lpReg.q(7, TrackTimeUtils.getElapsedTime(origin), 0);
        lpReg.q(8, TrackTimeUtils.getTimerTime(origin), 0);
        lpReg.q(52, origin.L0.X / 1000f, 0);
        lpReg.q(9, origin.L0.d, 0);
        lpReg.q(13, origin.L0.j(false), 0);
        lpReg.q(21, (int) origin.L0.I0, 0);
        lpReg.q(22, Math.abs((int) origin.L0.K0), 0);
        lpReg.q(43, origin.L0.Z, 0);
        lpReg.q(62, origin.L0.E0, 0);

        encoder.d(lpReg);

        // write event at track start
        m0_2 markItem = new m0_2();
        markItem.q(0, MessageFormatter.toEventValue(1), 0);
        markItem.d(1);
        markItem.q(4, zero, 0);
        // event time
        markItem.b(toTimestamp(origin.L0.b));
        encoder.d(markItem);

        // check for timestamps
        boolean hasTimestamps = origin.L0.f != 0L
                && ((Location) CollectionsKt.first(lapTrack.G0)).Y > 631065600000L;

        if (LogCategory.Companion.getCORE().getMinPriority().getValue() <= 3) {
            ILogger activeLogger = Logger.instance;
            (activeLogger == null ? logger : activeLogger).debug(Logger.buildTag(LogCategory.Companion.getCORE(), null),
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
                    if (LogCategory.Companion.getCORE().getMinPriority().getValue() <= 3) {
                        ILogger activeLogger = Logger.instance;
                        if (activeLogger == null) {
                            activeLogger = logger;
                        }
                        activeLogger.debug(Logger.buildTag(LogCategory.Companion.getCORE(), null),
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

            Point wpt = (Point) item.a;
            double wptDistance = ((Number) item.b).doubleValue();

            // write course point
            x_2 CPt = new x_2(r0_2.b(32));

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
            CPt.q(5, MessageFormatter.toCoursePointValue(type), 0);

            // set name
            CPt.q(6, wpt.b, 0);
            // set location
            CPt.q(2, (int) ((wpt.G0.Z * 2147483648.000000) / 180), 0);
            CPt.q(3, (int) ((wpt.G0.E0 * 2147483648.000000) / 180), 0);
            // distance from the track start
            CPt.q(4, (float) wptDistance, 0);

            // set timestamp
            y_2 timestamp;
            // hasTimestamps also requires the first lap-track point to be later than 631065600000
            // ms, the FIT epoch. Earlier times would fall before what a FIT timestamp can express.
            if (hasTimestamps) {
                timestamp = toTimestamp(wpt.c);
            } else {
                // no real times, use FIT epoch plus one second per point index
                long dateMs = LocusUtils.getNavIndex(wpt) * 1000 + 631065600000L;
                Date date = new Date(dateMs);
                timestamp = new y_2(date);
            }
            CPt.q(1, timestamp.b(), 0);

            // write record!
            encoder.d(CPt);
        }

        // write track points
        if (LogCategory.Companion.getCORE().getMinPriority().getValue() <= 3) {
            ILogger activeLogger = Logger.instance;
            (activeLogger != null ? activeLogger : logger).debug(Logger.buildTag(LogCategory.Companion.getCORE(), null),
                    "writeTrackBegin(), trackpoints",
                    null);
        }

        for (al0.g_2 tmpLap
                : lpSwitcher.getRanges(lapTrack.G0.size())) {

            // check for new lap and write its start event
            if (lpSwitcher.isLapStart(tmpLap.a)) {
                m0_2 evtItem = new m0_2();
                evtItem.q(0, MessageFormatter.toEventValue(1), 0);
                evtItem.d(1);
                evtItem.q(4, zero, 0);
                evtItem.b(toTimestamp(((Location) lapTrack.G0.get(tmpLap.a)).Y));
                // write record!
                encoder.d(evtItem);
            }

            // handle points creation
            for (int i = tmpLap.a; i <= tmpLap.b; i++) {

                Location l = (Location) lapTrack.G0.get(i);
                y_2 timestamp = hasTimestamps
                        ? toTimestamp(app.dispatch11.Y)
                        : new y_2(new Date(i * 1000 + 631065600000L));
                double e_d = distances[i];

                // prepare new trackpoint
                d2_2 trkPt = new x2_2();
                // set location
                trkPt.q(0, (int) ((app.dispatch11.Z * 2147483648.000000) / 180), 0);
                trkPt.q(1, (int) ((app.dispatch11.E0 * 2147483648.000000) / 180), 0);
                // add distance
                trkPt.q(5, (float) e_d, 0);
                // set timestamp
                trkPt.q(253, timestamp.b(), 0);

                // set altitude if exists
                Number tmp = l.d();
                if (tmp != null) {
                    trkPt.q(2, (float) tmp.doubleValue(), 0);
                }
                tmp = l.l();
                if (tmp != null) {
                    trkPt.q(6, tmp.floatValue(), 0);
                }
                // set cadence if exists
                tmp = (Number) l.f((byte) 21);
                if (tmp != null) {
                    trkPt.q(4, tmp.shortValue(), 0);
                }
                tmp = (Number) l.f((byte) 20);
                if (tmp != null) {
                    trkPt.q(3, tmp.shortValue(), 0);
                }
                tmp = l.e((byte) 24);
                if (tmp != null) {
                    trkPt.q(7, (int) tmp.floatValue(), 0);
                }
                tmp = l.e((byte) 23);
                if (tmp != null) {
                    // Narrowing to byte wraps anything outside -128..127, so 200 is written as
                    // -56.
                    trkPt.q(13, (byte) (int) tmp.floatValue(), 0);
                }

                // add track point into record
                encoder.d(trkPt);
            }

            // check for lap end and write its event
            if (lpSwitcher.isLapEnd(tmpLap.b)) {
                m0_2 evtItem = new m0_2();
                evtItem.q(0, MessageFormatter.toEventValue(1), 0);
                evtItem.d(2);
                evtItem.q(4, zero, 0);
                evtItem.b(toTimestamp(((Location) lapTrack.G0.get(tmpLap.b)).Y));
                // write record!
                encoder.d(evtItem);
            }
        }

        // write final event
        m0_2 stopItem = new m0_2();
        stopItem.q(0, MessageFormatter.toEventValue(1), 0);
        stopItem.d(10);
        stopItem.q(4, zero, 0);
        // event time
        stopItem.b(toTimestamp(origin.L0.c));
        encoder.d(stopItem);

        // close and flush encoder
        try {
            // This must finish before writeTrackFooter copies the file. A close failure is only
            // printed, and the footer still copies whatever was written.
            encoder.c();
        } catch (c1_2 eaFIT) {
            System.err.println("Error closing encode.");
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
    public static final Set<r3_2> FOOT_SPORTS = ArraysKt.toSet(new r3_2[]{r3_2.RUNNING, r3_2.WALKING, r3_2.HIKING, r3_2.SNOWSHOEING, r3_2.GENERIC});

    /**
     * Transform milliseconds to FIT-valid timestamp
     *
     * @param time original time stamp
     * @return valid timestamp
     */
    public static y_2 toTimestamp(long time) {
        Date date = new Date(time);
        return new y_2(date);
    }
}
