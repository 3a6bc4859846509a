/*
 * Writes a track and its waypoints as CSV text through the base exporter's text writer. When the
 * track has waypoints, they come first under a nine-column header, then a blank line, then one
 * 14-column row per track location under its own header. Each row reuses a fixed cell buffer, is
 * reset to empty cells, and fills only the values the location or point actually carries. Waypoint
 * attachments are copied next to the export file, and their paths are joined into one cell. A
 * custom coordinate column is filled only when the coordinate format preference is non-zero.
 */
package app.export3;


import app.context.FormatUtils;
import app.coordprefs.CoordPrefs;
import app.locus.util2.DateFormats;
import app.locus.ui.CoordinateFormat;
import app.locus.ui.CoordinateFormats;
import kotlin.text.StringsKt;
import app.description2.GeoDataUtils;
import app.filebrowser.model.FileEntry;
import app.util15.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

public final class CsvTrackExporter extends TrackExporter {
    /**
     * Field initializers run after the superclass constructor, so textWriter is already open here:
     * the format code 1 passed at construction makes the base class create the PrintWriter.
     */
    public final CsvWriter csvWriter = new CsvWriter(textWriter);
    public final String[] wptHeader = {"name", "lat", "lon", "alt", "acc", "time", "desc", "attachments", "custom_coords"};
    /**
     * Reused buffer for every waypoint row, sized to the nine header names.
     */
    public final String[] wptRow = new String[9];
    public final String[] trackHeader = {"pos", "lat", "lon", "alt", "time", "speed", "bearing", "acc", "heartRate", "cadence",
            "temperature", "strides", "speed_sensor", "custom_coords"};
    /**
     * Reused buffer for every track location row, sized to the fourteen header names.
     */
    public final String[] trackRow = new String[14];
    /**
     * Read once per exporter, so a preference change during an export does not add or remove the
     * custom_coords column; the concrete format is looked up again for each row.
     */
    public final boolean useCoordFormat = ((Number) CoordPrefs.coordinateFormat().getValue()).intValue() != 0;

    public CsvTrackExporter(FileEntry fileEntry, String fileName) {
        // Format code 1 selects the text writer, and attachments are enabled so addAttachment has
        // a target folder and lists when waypoints are written.
        super(Objects.requireNonNull(fileEntry), fileName, 1, false, true);
    }

    @Override
    public void flushWriters() {
        // Only the CSV wrapper is closed here; finishExport closes the underlying text writer
        // again afterwards.
        MapUtils.closeQuietly2(this.csvWriter);
    }

    @Override
    public void writeLocation(int index, Location loc) {
        String[] strArr = this.trackRow;
        // Clearing the shared buffer keeps values from the previous row out of this one, so an
        // absent optional value becomes an empty cell.
        Arrays.fill(strArr, "");
        // Positions are 1-based: the first location, index 0, is written as "1".
        strArr[0] = String.valueOf(index + 1);
        FormatUtils formatUtils = FormatUtils.INSTANCE;
        strArr[1] = FormatUtils.formatDecimal(loc.Z, 6);
        strArr[2] = FormatUtils.formatDecimal(loc.E0, 6);
        Number numberD = loc.d();
        if (numberD != null) {
            strArr[3] = FormatUtils.formatDecimal(numberD.doubleValue(), FormatUtils.getAltitudeUnits().getPrecision());
        }
        // A zero time leaves the time cell empty instead of writing a date.
        if (loc.Y != 0) {
            strArr[4] = DateFormats.CSV.format(new Date(loc.Y));
        }
        // Each optional extra goes into its header column only when the location returns a
        // non-null value, formatted with two decimals, the unit precision, or plain number text.
        Number numberE = loc.e((byte) 11);
        if (numberE != null) {
            strArr[5] = FormatUtils.formatDecimal(numberE.floatValue(), 2);
        }
        Number numberE2 = loc.e((byte) 12);
        if (numberE2 != null) {
            strArr[6] = FormatUtils.formatDecimal(numberE2.floatValue(), FormatUtils.getAngleUnits().getPrecision());
        }
        Number numberE3 = loc.e((byte) 13);
        if (numberE3 != null) {
            strArr[7] = FormatUtils.formatDecimal(numberE3.floatValue(), 2);
        }
        Number numberF = loc.f((byte) 20);
        if (numberF != null) {
            strArr[8] = String.valueOf(numberF.shortValue());
        }
        Number numberF2 = loc.f((byte) 21);
        if (numberF2 != null) {
            strArr[9] = String.valueOf(numberF2.shortValue());
        }
        Number numberE4 = loc.e((byte) 23);
        if (numberE4 != null) {
            strArr[10] = String.valueOf(numberE4.floatValue());
        }
        Number numberK = loc.k();
        if (numberK != null) {
            strArr[11] = String.valueOf(numberK.intValue());
        }
        Number numberE5 = loc.e((byte) 22);
        if (numberE5 != null) {
            strArr[12] = String.valueOf(numberE5.floatValue());
        }
        // The coordinate formatter takes longitude before latitude; an unknown preference id falls
        // back to format 501.
        if (this.useCoordFormat) {
            double latitude = loc.Z;
            double longitude = loc.E0;
            CoordinateFormat format = CoordinateFormats.getFormat(((Number) CoordPrefs.coordinateFormat().getValue()).intValue());
            if (format == null) {
                // fall back to the default coordinate format
                format = CoordinateFormats.getFormat(501);
            }
            strArr[13] = format.format(longitude, latitude, false).toString();
        }
        this.csvWriter.writeRow(strArr);
    }

    @Override
    public void writeWaypointRow(Point wpt) {
        Location locationG0 = wpt.G0;
        String[] strArr = this.wptRow;
        Arrays.fill(strArr, "");
        strArr[0] = wpt.b;
        FormatUtils formatUtils = FormatUtils.INSTANCE;
        strArr[1] = FormatUtils.formatDecimal(locationG0.Z, 6);
        strArr[2] = FormatUtils.formatDecimal(locationG0.E0, 6);
        Number numberD = locationG0.d();
        if (numberD != null) {
            strArr[3] = FormatUtils.formatDecimal(numberD.doubleValue(), FormatUtils.getAltitudeUnits().getPrecision());
        }
        Number numberE = locationG0.e((byte) 13);
        if (numberE != null) {
            strArr[4] = FormatUtils.formatDecimal(numberE.floatValue(), 2);
        }
        // The waypoint's own time is used when non-zero, otherwise the location time; unlike track
        // rows, the time cell is always written.
        long fixTime = wpt.c;
        Long fixTimeValue = fixTime;
        if (fixTime == 0L) {
            fixTimeValue = null;
        }
        long time = fixTimeValue != null ? fixTimeValue.longValue() : locationG0.Y;
        strArr[5] = DateFormats.CSV.format(new Date(time));
        String strB = wpt.b(30);
        if (strB != null) {
            // A description that is only whitespace is treated as absent and leaves the cell
            // empty.
            if (StringsKt.isBlank(strB)) {
                strB = null;
            }
            if (strB != null) {
                strArr[6] = strB;
            }
        }
        // Each attachment is copied into the export's attachments folder, and every successful
        // relative path is joined with "|", e.g. two copies give "path1|path2"; failed copies
        // return null and are skipped, and no copies leave the cell empty.
        ArrayList attachments = GeoDataUtils.fixAttachments2(wpt.e, null, false);
        StringBuilder sb2 = new StringBuilder();
        for (locus.api.objects.extra.LabelTextContainer link : (ArrayList<locus.api.objects.extra.LabelTextContainer>) attachments) {
            String strAddAttachment = addAttachment(link.text);
            if (strAddAttachment != null) {
                if (sb2.length() > 0) {
                    sb2.append("|");
                }
                sb2.append(strAddAttachment);
            }
        }
        if (sb2.length() > 0) {
            strArr[7] = sb2.toString();
        }
        if (this.useCoordFormat) {
            double latitude = locationG0.Z;
            double longitude = locationG0.E0;
            CoordinateFormat format = CoordinateFormats.getFormat(((Number) CoordPrefs.coordinateFormat().getValue()).intValue());
            if (format == null) {
                // fall back to the default coordinate format
                format = CoordinateFormats.getFormat(501);
            }
            strArr[8] = format.format(longitude, latitude, false).toString();
        }
        this.csvWriter.writeRow(strArr);
    }

    @Override
    public void writeHeader() {
        // Only the waypoint header is written here; the track header comes from writeTrackHeader.
        this.csvWriter.writeRow(this.wptHeader);
    }

    @Override
    public void writeTrackHeader(String tracksLabel, String waypointsLabel, Track track) {
        // When waypoint rows precede the track, a blank line separates the two header blocks.
        if (track.I0.size() > 0) {
            textWriter.write("\n");
        }
        this.csvWriter.writeRow(this.trackHeader);
    }

    @Override
    public void writeTrackFooter() {
    }

    @Override
    public void beginSegment(Location loc) {
    }

    @Override
    public void endSegment() {
    }
}
