/*
 * Writes tracks as Training Center XML, either as activities or as courses depending on the mode.
 * The constructor emits the XML prolog, the opening root and the mode's container element.
 * writeTrackHeader opens one Activity or Course with its lap summary, and writeLocation appends
 * trackpoints carrying a running distance. writeWaypointRow buffers course points, and
 * writeTrackFooter closes the track and emits the notes and any buffered points. flushWriters
 * closes the container and the root. Running distance, last location, notes, step count and the
 * course point buffer are per-track state reset by the header or the footer, so these calls must
 * follow that order.
 */
package app.export3;

import app.connectivity.StringUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.core5.ResultHandler;
import app.filebrowser.model.FileEntry;
import app.map.util.LocusUtils;
import app.navigation.voice.Condition;
import app.navigation.voice.NavigationTextFormatter;
import app.actions7.CompositeCallback;
import app.prefs2.AppConstants;
import app.prefs2.TcxMode;
import app.track4.TrackScope;
import app.track4.TrackUtils2;
import app.util13.AppUtils;
import geometry.LocationUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class TcxWriter extends TrackExporter {

    /**
     * Selects the output layout: ordinal 0 writes activities and ordinal 1 writes courses. Every
     * switch in this class branches on that ordinal.
     */
    public final TcxMode mode;
    /**
     * Metres accumulated along the current track; reset by writeTrackHeader and written into each
     * trackpoint.
     */
    public double totalDistance;
    /**
     * Previous point in the current segment, or null when the next point starts a new segment and
     * adds no distance.
     */
    public Location lastLocation;
    /**
     * Description of the current track, written as Notes by writeTrackFooter when non-empty.
     */
    public StringBuilder notes;
    /**
     * Step total for the current activity; zero leaves out the Steps extension.
     */
    public int stepCount;
    /**
     * Course point XML collected during a track and emitted after its Track element; cleared at
     * every footer.
     */
    public final StringBuilder coursePointsBuffer;
    public final NavigationTextFormatter formatter;

    public TcxWriter(FileEntry fileEntry, String characterSet, TcxMode mode, boolean gziped) {
        super(fileEntry, characterSet, 1, false, gziped);
        this.mode = mode;
        totalDistance = 0;
        lastLocation = null;
        notes = new StringBuilder();
        coursePointsBuffer = new StringBuilder();
        // Used only to turn maneuver actions into course point names.
        formatter = ResultHandler.getGenerator(Condition.VERSION_1);
        textWriter.println("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>");
        textWriter.println("<TrainingCenterDatabase xmlns=\"http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2\"");
        textWriter.println(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        textWriter.println(" xsi:schemaLocation=\"http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2 http://www.garmin.com/xmlschemas/TrainingCenterDatabasev2.xsd\">");
        // Opens the container that flushWriters closes; any other mode ordinal is passed to the
        // argument-error helper with the mode in its message.
        switch (mode.ordinal()) {
            case 0:
                textWriter.println("<Activities>");
                return;
            case 1:
                textWriter.println("<Courses>");
                return;
            default:
                CompositeCallback.throwArgumentWithMessage(mode, "'", "Unsupported mode '");
                throw null;
        }
    }

    /**
     * Writes the body of one trackpoint at depthLevel tabs: time and position, then altitude,
     * distance, heart rate and cadence only when present. With depthLevel 4 the prefix is four
     * tabs and the children of Position get five.
     */
    public static void writeTrackpoint(PrintWriter printWriter, Location location, double totalDistance, int depthLevel) {
        StringBuilder depth = new StringBuilder();
        for (int i = 0; i < depthLevel; i++) {
            depth.append("\t");
        }

        printWriter.println(depth + "<Time>" + formatTime(location.Y) + "</Time>");
        printWriter.println(depth + "<Position>");
        // Coordinates use the app's configured number of decimals, while altitude and distance
        // below use two.
        printWriter.println(String.format(depth + "\t<LatitudeDegrees>%s</LatitudeDegrees>", FormatUtils.formatDecimal(location.Z, AppConstants.getSize())));
        printWriter.println(String.format(depth + "\t<LongitudeDegrees>%s</LongitudeDegrees>", FormatUtils.formatDecimal(location.E0, AppConstants.getSize())));
        printWriter.println(depth + "</Position>");
        if (location.d() != null) {
            printWriter.println(String.format(depth + "<AltitudeMeters>%s</AltitudeMeters>", FormatUtils.formatDecimal(location.d(), 2)));
        }
        // A negative distance, as passed for course points, leaves out DistanceMeters.
        if (totalDistance >= 0.0d) {
            printWriter.println(String.format(depth + "<DistanceMeters>%s</DistanceMeters>", FormatUtils.formatDecimal(totalDistance, 2)));
        }
        // The extras at keys 20 and 21 are written as heart rate and cadence; each is read a
        // second time when printed.
        if (location.f((byte) 20) != null) {
            printWriter.println(depth + "<HeartRateBpm>");
            printWriter.println(String.format(depth + "\t<Value>%s</Value>", location.f((byte) 20)));
            printWriter.println(depth + "</HeartRateBpm>");
        }
        if (location.f((byte) 21) != null) {
            printWriter.println(String.format(depth + "<Cadence>%s</Cadence>", location.f((byte) 21)));
        }
    }

    /**
     * Closes the mode's container and then the root element, so it must run after the last
     * writeTrackFooter.
     */
    @Override
    public final void flushWriters() {
        int ordinal = this.mode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                this.textWriter.println("</Courses>");
            }
        } else {
            this.textWriter.println("</Activities>");
        }
        this.textWriter.println("</TrainingCenterDatabase>");
    }

    /**
     * Each trackpoint carries the distance travelled so far: with points 100 m apart the values
     * run 0, 100, 200. After beginSegment, the gap to the new segment's first point is not added.
     */
    @Override
    public final void writeLocation(int index, Location location) {
        this.textWriter.println("\t\t\t<Trackpoint>");
        if (this.lastLocation != null) {
            this.totalDistance += LocationUtils.distanceBetween(this.lastLocation, location);
        }
        this.lastLocation = location;
        TcxWriter.writeTrackpoint(this.textWriter, location, this.totalDistance, 4);
        this.textWriter.println("\t\t\t</Trackpoint>");
    }

    /**
     * Course point XML goes to a private in-memory writer and then into coursePointsBuffer, so it
     * can be emitted after the Track element that writeLocation is still filling.
     */
    @Override
    public final void writeWaypointRow(Point point) {
        String name;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintWriter printWriter = new PrintWriter(byteArrayOutputStream);
        printWriter.println("\t\t<CoursePoint>");
        PointRteAction routeAction = LocusUtils.getNavManeuver(point);
        // Only real maneuvers take their name from the formatter; undefined, no-maneuver,
        // name-change, enter-state and pass-place actions use the point's own name.
        boolean hasManeuver = routeAction != PointRteAction.UNDEFINED && routeAction != PointRteAction.NO_MANEUVER && routeAction != PointRteAction.NO_MANEUVER_NAME_CHANGE && routeAction != PointRteAction.ENTER_STATE && routeAction != PointRteAction.PASS_PLACE;

        if (hasManeuver) {
            name = this.formatter.formatExtra(routeAction);
        } else {
            name = point.b;
        }
        if (!StringUtils.hasText(name)) {
            name = ResourceUtils.getStringRes(R.string.unknown);
        }
        // Names longer than 10 characters keep their first 9, so a 12-character name becomes 9
        // characters while a 10-character name stays whole.
        if (name.length() > 10) {
            name = name.substring(0, 9);
        }
        printWriter.println("\t\t\t<Name>" + AppUtils.escapeXmlText(name) + "</Name>");
        // Distance -1.0 leaves out DistanceMeters, and depth 3 matches the CoursePoint nesting.
        TcxWriter.writeTrackpoint(printWriter, point.G0, -1.0, 3);
        // point type is chosen by the ordinal of the maneuver
        switch (routeAction.ordinal()) {
            case 2: {
                printWriter.println("\t\t\t<PointType>Straight</PointType>");
                break;
            }
            case 4:
            case 5:
            case 6:
            case 16:
            case 18:
            case 21: {
                printWriter.println("\t\t\t<PointType>Left</PointType>");
                break;
            }
            case 7:
            case 8:
            case 9:
            case 17:
            case 19:
            case 22: {
                printWriter.println("\t\t\t<PointType>Right</PointType>");
                break;
            }
            // Ordinals not listed above give the Generic type.
            default: {
                printWriter.println("\t\t\t<PointType>Generic</PointType>");
            }
        }
        // Notes come from extra 30; a maneuver point without them falls back to extra 109.
        String pointNotes = point.b(30);
        if (hasManeuver && !StringUtils.hasText(pointNotes)) {
            pointNotes = point.b(109);
        }
        if (StringUtils.hasText(pointNotes)) {
            printWriter.println("\t\t\t<Notes>" + AppUtils.escapeXmlText(pointNotes) + "</Notes>");
        }
        printWriter.println("\t\t</CoursePoint>");
        // Closing flushes the PrintWriter into the byte array; reading the bytes before this could
        // lose buffered text.
        printWriter.close();
        // Decoded with the platform default charset, the same one the PrintWriter used to encode.
        String result = new String(byteArrayOutputStream.toByteArray());
        this.coursePointsBuffer.append(result);
    }

    /**
     * The base exporter receives the track rebuilt with the TRACK_WITH_NAVIGATION scope rather
     * than the track passed in.
     */
    @Override
    public final void exportTrack(String uuid, String description, Track track) {
        super.exportTrack(uuid, description, TrackUtils2.createExportTrack(track, TrackScope.TRACK_WITH_NAVIGATION));
    }

    /**
     * Resets per-track state and opens one Activity or Course. The first location is read
     * unguarded, so the track needs at least one. The description must be non-null because it
     * seeds the notes builder.
     */
    @Override
    public final void writeTrackHeader(String name, String description, Track track) {
        this.totalDistance = 0.0;
        this.lastLocation = null;
        this.stepCount = 0;
        int ordinal = this.mode.ordinal();

        switch (ordinal) {
            case 0: {
                this.notes = new StringBuilder(description);
                int sport = track.K0;
                // Sport value 18 maps to Running, 20 and 22 map to Biking, and any other value
                // maps to Other.
                String sportName = (sport != 18 ? (sport != 20 ? (sport != 22 ? "Other" : "Biking") : "Biking") : "Running");
                this.textWriter.println("\t<Activity Sport=\"" + sportName + "\">");
                TrackStats trackStats = track.L0;
                this.textWriter.println("\t\t<Id>" + formatTime(trackStats.b) + "</Id>");
                this.textWriter.println("\t\t<Lap StartTime=\"" + formatTime(((Location) track.G0.get(0)).Y) + "\">");
                // Milliseconds are truncated to whole seconds, so 3,725,400 becomes 3725.
                this.textWriter.println("\t\t\t<TotalTimeSeconds>" + trackStats.f / 1000L + "</TotalTimeSeconds>");
                this.textWriter.println("\t\t\t<DistanceMeters>" + trackStats.d + "</DistanceMeters>");
                double energy = (double) trackStats.O0;
                // Dividing the energy value by about 4185 gives the calorie figure; for example,
                // 418,500 gives 100.
                double calories = energy * 1.0 / 4184.999942779541;
                // indexes are limited to the size of the format table
                DecimalFormat[][] formatTable = FormatUtils.englishFormats;
                // Row 1 is used unless the table has fewer than two rows, in which case the last
                // row is used.
                int rowIndex = 1 > formatTable.length - 1 ? formatTable.length - 1 : 1;
                DecimalFormat[] firstRow = formatTable[0];
                // Column 0 is used unless the first row is empty, which makes the index -1.
                int columnIndex = firstRow.length - 1 < 0 ? firstRow.length - 1 : 0;
                this.textWriter.println("\t\t\t<Calories>" + FormatUtils.getDecimalFormat(rowIndex, columnIndex, formatTable, java.util.Locale.ENGLISH).format(calories) + "</Calories>");
                this.textWriter.println("\t\t\t<Intensity>Active</Intensity>");
                this.textWriter.println("\t\t\t<TriggerMethod>Manual</TriggerMethod>");
                // Step counts above 65535 are treated as zero, so no Steps extension is written.
                this.stepCount = trackStats.V0 > 65535 ? 0 : trackStats.V0;
                this.textWriter.println("\t\t\t<Track>");
                break;
            }
            case 1: {
                this.notes = new StringBuilder(description);
                this.textWriter.println("\t<Course>");
                // Names longer than 15 characters keep their first 14 before escaping.
                this.textWriter.println("\t\t<Name>" + AppUtils.escapeXmlText(name.length() > 15 ? name.substring(0, 14) : name) + "</Name>");
                TrackStats trackStats = track.L0;
                Location location = (Location) track.G0.get(0);
                Location location2 = (Location) track.G0.get(track.G0.size() - 1);
                this.textWriter.println("\t\t<Lap>");
                this.textWriter.println("\t\t\t<TotalTimeSeconds>" + trackStats.f / 1000L + "</TotalTimeSeconds>");
                this.textWriter.println("\t\t\t<DistanceMeters>" + trackStats.d + "</DistanceMeters>");
                this.textWriter.println("\t\t\t<BeginPosition>");
                // Begin and end positions come from the first and last locations and print the raw
                // double values, unlike the fixed-decimal coordinates of trackpoints.
                this.textWriter.println("\t\t\t\t<LatitudeDegrees>" + location.Z + "</LatitudeDegrees>");
                this.textWriter.println("\t\t\t\t<LongitudeDegrees>" + location.E0 + "</LongitudeDegrees>");
                this.textWriter.println("\t\t\t</BeginPosition>");
                this.textWriter.println("\t\t\t<EndPosition>");
                this.textWriter.println("\t\t\t\t<LatitudeDegrees>" + location2.Z + "</LatitudeDegrees>");
                this.textWriter.println("\t\t\t\t<LongitudeDegrees>" + location2.E0 + "</LongitudeDegrees>");
                this.textWriter.println("\t\t\t</EndPosition>");
                this.textWriter.println("\t\t\t<Intensity>Active</Intensity>");
                this.textWriter.println("\t\t</Lap>");
                this.textWriter.println("\t\t<Track>");
                break;
            }
        }
    }

    /**
     * Closes the Track opened by writeTrackHeader at the matching indent. For activities it adds
     * the Steps extension and closes the Lap. It then writes the notes, and for courses emits the
     * buffered course points before closing the Activity or Course.
     */
    @Override
    public final void writeTrackFooter() {
        int ordinal = this.mode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                this.textWriter.println("\t\t</Track>");
            }
        } else {
            this.textWriter.println("\t\t\t</Track>");
            if (this.stepCount > 0) {
                this.textWriter.println("\t\t\t<Extensions>");
                this.textWriter.println("\t\t\t\t<LX xmlns=\"http://www.garmin.com/xmlschemas/ActivityExtension/v2\">");
                this.textWriter.println("\t\t\t\t\t<Steps>" + this.stepCount + "</Steps>");
                this.textWriter.println("\t\t\t\t</LX>");
                this.textWriter.println("\t\t\t</Extensions>");
            }
            this.textWriter.println("\t\t</Lap>");
        }
        if (this.notes.length() > 0) {
            this.textWriter.println("\t\t<Notes>" + AppUtils.escapeXmlText(this.notes.toString()) + "</Notes>");
        }
        ordinal = this.mode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                // An empty buffer is skipped so no blank line is printed.
                if (!this.coursePointsBuffer.toString().isEmpty()) {
                    this.textWriter.println(this.coursePointsBuffer);
                }
                this.textWriter.println("\t</Course>");
            }
        } else {
            this.textWriter.println("\t</Activity>");
        }
        // Cleared in both modes, so points from one track never reach the next; in activity mode
        // the collected points are discarded without being written.
        this.coursePointsBuffer.setLength(0);
    }

    /**
     * Forgetting the last location keeps the jump between segments out of the running distance.
     */
    @Override
    public final void beginSegment(Location location) {
        this.lastLocation = null;
    }

    /**
     * No closing tag is needed here, since all points of a track share one Track element.
     */
    @Override
    public final void endSegment() {
    }

}
