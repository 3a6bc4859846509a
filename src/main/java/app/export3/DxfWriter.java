/*
 * Writes a track export as DXF text: the constructor emits the layer table and leaves an ENTITIES
 * section open, and flushWriters closes it and ends the file, so every entity call must come
 * between them. beginSegment, writeLocation and endSegment together build one POLYLINE out of
 * VERTEX records. writeWaypointRow emits a POINT, a TEXT label with the waypoint name, and, when
 * heights are enabled, a second TEXT label with the altitude. Entities link to layers only by the
 * name strings under group code 8, so those strings must match the layer names declared here.
 */
package app.export3;

import app.context.FormatUtils;
import app.filebrowser.model.FileEntry;

import java.io.PrintWriter;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

public final class DxfWriter extends TrackExporter {

    /**
     * Flag for height presence to add text entities to the exported file.
     */
    public final boolean withHeights;

    /**
     * Flag for elevation presence to add "Z" coordinates to export items.
     */
    public final boolean withElevation;

    /**
     * Initialize DxF writer.
     *
     * @param file source file
     * @param outName name of the exported file
     * @param heights flag for heights
     * @param elevation flag for elevation
     */
    public DxfWriter(FileEntry file, String outName, boolean heights, boolean elevation) {
        super(file, outName, 1, true, false);

        withHeights = heights;
        withElevation = elevation;

        // CUSTOM HEADER
        textWriter.println("0");
        // Each DXF record is a group-code line followed by a value line; code 0 starts an object
        // and code 2 names it, so this opens the TABLES section holding the LAYER table.
        textWriter.println("SECTION");
        textWriter.println("2");
        textWriter.println("TABLES");
        textWriter.println("0");
        textWriter.println("TABLE");
        textWriter.println("2");
        textWriter.println("LAYER");

        // LAYER - POINTS
        textWriter.println("0");
        // Layer record: 70 is the flags field (0), 2 is the name, 6 is the linetype and 62 is the
        // color index; the other layers below repeat this layout with only the name and color
        // changed.
        textWriter.println("LAYER");
        textWriter.println("100");
        textWriter.println("AcDbSymbolTableRecord");
        textWriter.println("100");
        textWriter.println("AcDbLayerTableRecord");
        textWriter.println("70");
        textWriter.println("0");
        textWriter.println("2");
        textWriter.println("points");
        textWriter.println("6");
        textWriter.println("Continuous");
        textWriter.println("62");
        textWriter.println("7");

        // LAYER - NUMBERS
        textWriter.println("0");
        textWriter.println("LAYER");
        textWriter.println("100");
        textWriter.println("AcDbSymbolTableRecord");
        textWriter.println("100");
        textWriter.println("AcDbLayerTableRecord");
        textWriter.println("70");
        textWriter.println("0");
        textWriter.println("2");
        textWriter.println("numbers");
        textWriter.println("6");
        textWriter.println("Continuous");
        textWriter.println("62");
        textWriter.println(5);

        // LAYER - TRACKS
        textWriter.println("0");
        textWriter.println("LAYER");
        textWriter.println("100");
        textWriter.println("AcDbSymbolTableRecord");
        textWriter.println("100");
        textWriter.println("AcDbLayerTableRecord");
        textWriter.println("70");
        textWriter.println("0");
        textWriter.println("2");
        textWriter.println("tracks");
        textWriter.println("6");
        textWriter.println("Continuous");
        textWriter.println("62");
        textWriter.println("3");

        // LAYER - HEIGHTS - optional
        if (withHeights) {
            // The heights layer is declared under the same flag that gates the height labels in
            // writeWaypointRow, so no entity refers to an undeclared layer.
            textWriter.println("0");
            textWriter.println("LAYER");
            textWriter.println("100");
            textWriter.println("AcDbSymbolTableRecord");
            textWriter.println("100");
            textWriter.println("AcDbLayerTableRecord");
            textWriter.println("70");
            textWriter.println("0");
            textWriter.println("2");
            textWriter.println("heights");
            textWriter.println("6");
            textWriter.println("Continuous");
            textWriter.println("62");
            textWriter.println(1);
        }

        // ENDTAB, ENDSEC, ...
        textWriter.println("0");
        // Closes the table and the TABLES section, then opens ENTITIES, which stays open until
        // flushWriters writes ENDSEC.
        textWriter.println("ENDTAB");
        textWriter.println("0");
        textWriter.println("ENDSEC");
        textWriter.println("0");
        textWriter.println("SECTION");
        textWriter.println("2");
        textWriter.println("ENTITIES");
    }

    @Override
    public void flushWriters() {
        // Closes the ENTITIES section opened by the constructor; EOF must be the last record, so
        // nothing may be written after this.
        textWriter.println("0");
        textWriter.println("ENDSEC");
        textWriter.println("0");
        textWriter.println("EOF");
    }

    @Override
    public void writeLocation(int index, Location loc) {
        PrintWriter prWriter = textWriter;
        prWriter.println("0");
        prWriter.println("VERTEX");
        prWriter.println("8");
        prWriter.println("tracks");
        prWriter.println("10");
        // E0 goes under the x code 10 and Z under the y code 20, printed unrounded, while
        // writeWaypointRow rounds them to 6 decimals.
        prWriter.println(loc.E0);
        prWriter.println("20");
        prWriter.println(loc.Z);
        prWriter.println("30");
        // The z value is d() only when elevation is enabled and d() is non-null, otherwise the
        // constant "0.0"; the cast gives both branches type Object, so the Number is printed as
        // is.
        prWriter.println(withElevation && loc.d() != null ? (Object) loc.d() : "0.0");
    }

    @Override
    public void writeTrackHeader(String trackName,
                                 String trackDesc,
                                 Track track) {
        // do nothing
    }

    @Override
    public void beginSegment(Location first) {
        PrintWriter prWriter = textWriter;
        // Code 66 = 1 states that VERTEX records follow until SEQEND, and color 256 means the
        // entity takes its layer's color; the polyline's own point is fixed at 0,0,0.
        prWriter.println("0");
        prWriter.println("POLYLINE");
        prWriter.println("8");
        prWriter.println("tracks");
        prWriter.println("66");
        prWriter.println("1");
        prWriter.println("62");
        prWriter.println("256");
        prWriter.println("10");
        prWriter.println("0.0");
        prWriter.println("20");
        prWriter.println("0.0");
        prWriter.println("30");
        prWriter.println("0.0");
    }

    @Override
    public void endSegment() {
        PrintWriter prWriter = textWriter;
        prWriter.println("0");
        // Ends the vertex list begun by beginSegment; without it, the entities that follow would
        // be read as part of the polyline.
        prWriter.println("SEQEND");
        prWriter.println("8");
        prWriter.println("tracks");
    }

    @Override
    public void writeTrackFooter() {
        // do nothing
    }

    @Override
    public void writeWaypointRow(Point wpt) {
        PrintWriter prWriter = textWriter;
        Location loc = wpt.G0;
        String locX = FormatUtils.INSTANCE.formatDecimal(loc.E0, 6);
        String locY = FormatUtils.INSTANCE.formatDecimal(loc.Z, 6);
        // A missing altitude becomes 0.0; this three-decimal string feeds both the height label
        // and the z values below.
        String locAltitude = FormatUtils.INSTANCE.formatDecimal(loc.d() != null ? loc.d().doubleValue() : 0.0, 3);
        String heightNumberX = FormatUtils.INSTANCE.formatDecimal(loc.E0 - 0.0, 6);
        // Subtracting -0.01 adds 0.01, so the number label sits 0.01 above the point and the
        // height label 0.005 below it, with x unchanged; for Z = 10 these are 10.010000 and
        // 9.995000.
        String heightNumberY = FormatUtils.INSTANCE.formatDecimal(loc.Z - -0.01, 6);

        String heightHeightX = FormatUtils.INSTANCE.formatDecimal(loc.E0 - 0.0, 6);
        String heightHeightY = FormatUtils.INSTANCE.formatDecimal(loc.Z - 0.005, 6);

        // keep at most three digits before the decimal point, separate the parts by a space
        String altTemp;
        String heightHeightZ;
        // Example: "1234.567" has its dot at index 4 > 3, so it becomes "234.567", and then "234
        // 567" below; "56.700" stays as it is and becomes "56 700".
        if (locAltitude.indexOf(".") > 3) {
            heightHeightZ = locAltitude.substring(locAltitude.indexOf(".") - 3);
        } else {
            heightHeightZ = locAltitude;
        }
        altTemp = heightHeightZ;
        heightHeightZ = altTemp.substring(0, altTemp.indexOf(".")) + " " + altTemp.substring(altTemp.indexOf(".") + 1);

        // The z value is zeroed only after the label text is built, so the height label still
        // shows the real altitude when elevation is off.
        if (!withElevation) {
            locAltitude = "0";
        }

        //*** create points
        prWriter.println("0");
        prWriter.println("POINT");
        prWriter.println("8");
        prWriter.println("points");
        prWriter.println("62");
        prWriter.println("256");
        prWriter.println("10");
        prWriter.println(locX);
        prWriter.println("20");
        prWriter.println(locY);
        prWriter.println("30");
        prWriter.println(locAltitude);
        prWriter.println("50");
        prWriter.println("0");

        //*** create number text
        prWriter.println("0");
        // Justification codes 72 = 1 and 73 = 1 (center, bottom) make DXF place the text at the
        // alignment point 11/21/31, which is set to the same coordinates as the insertion point.
        prWriter.println("TEXT");
        prWriter.println("8");
        prWriter.println("numbers");
        prWriter.println("62");
        prWriter.println("256");
        prWriter.println("10");
        prWriter.println(heightNumberX);
        prWriter.println("20");
        prWriter.println(heightNumberY);
        prWriter.println("30");
        prWriter.println(locAltitude);
        prWriter.println("40");
        prWriter.println("0.01");
        prWriter.println("1");
        prWriter.println(wpt.b);
        prWriter.println("50");
        prWriter.println("0");
        prWriter.println("72");
        prWriter.println(1);
        prWriter.println("73");
        prWriter.println(1);
        prWriter.println("11");
        prWriter.println(heightNumberX);
        prWriter.println("21");
        prWriter.println(heightNumberY);
        prWriter.println("31");
        prWriter.println(locAltitude);

        //*** create height text
        if (withHeights && heightHeightZ.substring(0, 3).compareToIgnoreCase("0 0") != 0) {
            // Reached only when heights are on and the label does not start with "0 0": 0.050
            // gives "0 050" and is skipped, as is 0.000, while 12.000 gives "12 000" and is
            // written.
            prWriter.println("0");
            prWriter.println("TEXT");
            prWriter.println("8");
            prWriter.println("heights");
            prWriter.println("62");
            prWriter.println("256");
            prWriter.println("10");
            prWriter.println(heightHeightX);
            prWriter.println("20");
            prWriter.println(heightHeightY);
            prWriter.println("30");
            prWriter.println(locAltitude);
            prWriter.println("40");
            prWriter.println("0.01");
            prWriter.println("1");
            prWriter.println(heightHeightZ);
            prWriter.println("50");
            prWriter.println("0");
            prWriter.println("72");
            prWriter.println(1);
            prWriter.println("73");
            // Vertical code 0 aligns this label on its baseline, where the number label uses the
            // bottom.
            prWriter.println(0);
            prWriter.println("11");
            prWriter.println(heightHeightX);
            prWriter.println("21");
            prWriter.println(heightHeightY);
            prWriter.println("31");
            prWriter.println(locAltitude);
        }
    }
}
