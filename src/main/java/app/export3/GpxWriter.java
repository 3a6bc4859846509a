/*
 * Serializes points, geocaches and tracks into GPX text, in version 1.0 or 1.1 as chosen by the
 * export options. The constructor writes the XML declaration, the opening gpx element with its
 * namespaces and, for 1.1, a metadata block. flushWriters writes the closing tag, so every other
 * write has to happen between the two. Track output runs through header, segment, location and
 * footer callbacks, while writeWaypointRow emits standalone waypoints or full geocache records
 * with generated child waypoints. Shared helpers write names, links, times, elevation, HDOP and
 * extension blocks to the inherited textWriter, and the writeTime flag set by a track header
 * decides whether later points carry timestamps.
 */
package app.export3;

import app.activity5.ActivityRegistry;
import app.activity5.Activity2;
import app.camera4.CameraUtils;
import app.collections.IntList;
import app.connectivity.StringUtils;
import app.context.FormatUtils;
import app.convert.LooseValueParser;
import app.description2.DescriptionBuilder;
import app.description2.GeoDataUtils;
import app.geocache.WaypointUtils;
import app.graphics.ColorUtils;
import app.hotspot.TrackColorMode;
import app.icons.IconLoader;
import app.logs.LogTypes;
import app.map.util.LocusUtils;
import pointer.PointerUtils;
import app.prefs2.AppConstants;
import app.prefs2.GpxVersion;
import app.filebrowser.model.FileEntry;
import app.text2.StringUtils2;
import kotlin.text.StringsKt;
import app.track4.TrackScope;
import app.track4.TrackUtils2;
import app.util.MapToolkit;
import app.util13.AppUtils;
import app.util15.MapUtils;
import app.util5.ConvertUtils;
import com.dradenia.locus.settings.Prefs;

import java.util.ArrayList;

import locus.api.android.features.geocaching.fieldNotes.FieldNote;
import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.extra.Location;
import locus.api.objects.extra.AttachType;
import locus.api.objects.extra.LabelTextContainer;
import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.geocaching.GeocachingAttribute;
import locus.api.objects.geocaching.GeocachingData;
import locus.api.objects.geocaching.GeocachingLog;
import locus.api.objects.geocaching.GeocachingWaypoint;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LineStyle;

/**
 * Structures to save data as gpx.
 *
 * @property options Options used for GPX export v1.0 and v1.1.
 */
public final class GpxWriter extends TrackExporter {

    /**
     * Export settings read on every write. The GPX version decides which elements and extensions
     * appear, and the defaults flag switches track output to route elements, suppresses segments
     * and drops some per-point values.
     */
    public final ExportOptions options;

    /**
     * Letter prefix for generated child waypoint codes of a geocache. writeWaypointRow resets it
     * to 'L' for every cache and advances it once the ten digits under the current letter are all
     * taken.
     */
    public char waypointPrefix;

    /**
     * Flag if we should write track points timestamps.
     */
    public boolean writeTime;

    /**
     * Main constructor.
     * @param options global options related to GPX export
     */
    public GpxWriter(FileEntry fileEntry, String format,
            boolean extensionRule, boolean append,
            ExportOptions options) {
        // The header is built immediately, so the output starts with the declaration and an open
        // gpx element before any data call. That element stays open until flushWriters runs.
        super(fileEntry, format, 1, extensionRule, append);
        this.options = options;

        textWriter.println("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>");

        // Version 1.0 output declares only the base and locus namespaces. Version 1.1 output also
        // declares the gpxx and gpxtpx prefixes, which the waypoint and track point extensions
        // below rely on.
        if (options.getUnitsFormat() == GpxVersion.V10) {
            CameraUtils.printlnConcat("<gpx version=\"1.0\" creator=\"", options.getCreator(), "\"", textWriter);
            textWriter.println(" xmlns=\"http://www.topografix.com/GPX/1/0\"");
            textWriter.println(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
            textWriter.println(" xmlns:locus=\"https://www.locusmap.app\"");
            textWriter.println(" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/0 http://www.topografix.com/GPX/1/0/gpx.xsd\">");
        } else {
            CameraUtils.printlnConcat("<gpx version=\"1.1\" creator=\"", options.getCreator(), "\"", textWriter);
            textWriter.println(" xmlns=\"http://www.topografix.com/GPX/1/1\"");
            textWriter.println(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
            textWriter.println(" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\"");
            textWriter.println(" xmlns:gpxx=\"http://www.garmin.com/xmlschemas/GpxExtensions/v3\"");
            textWriter.println(" xmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v2\"");
            textWriter.println(" xmlns:locus=\"https://www.locusmap.app\">");
        }

        // write meta data details
        if (options.getUnitsFormat() == GpxVersion.V11) {
            // Metadata exists only in 1.1. The description names the app and its version, escaped
            // for XML, and the time is the moment of export, not the time of any data.
            textWriter.println("\t<metadata>");
            String metadata = AppUtils.escapeXmlText("File with points/tracks from "
                    + app.coroutine.AppUtils.getAppName() + "/" + app.coroutine.AppUtils.getVersionName());
            CameraUtils.printlnConcat("\t\t<desc>", metadata, "</desc>", textWriter);
            CameraUtils.printlnConcat("\t\t<time>", TrackExporter.formatTime(System.currentTimeMillis()), "</time>", textWriter);
            textWriter.println("\t</metadata>");
        }
    }

    /**
     * Closes the root element opened by the constructor. It must be the last write, since anything
     * printed after it falls outside the document.
     */
    @Override
    public final void flushWriters() {
        textWriter.println("</gpx>");
    }

    /**
     * Writes one point of the current track or route. The tag is rtept when defaults are used and
     * trkpt otherwise, matching the rte or trk wrapper written by writeTrackHeader. Child elements
     * follow a fixed order: elevation, time, course and speed, HDOP, then extensions. Optional
     * values are skipped when the location returns null for them.
     */
    @Override
    public final void writeLocation(int id, Location loc) {
        // Extension content is gathered here first, so that writeExtensions can leave out the
        // extensions element when nothing was added.
        StringBuilder extSb = new StringBuilder();

        String locTagOpen = options.getUseDefaults() ? "<rtept" : "<trkpt";
        textWriter.print(locTagOpen);
        // Both coordinates use the same number of decimals from AppConstants.getSize(), so
        // latitude and longitude keep equal precision.
        textWriter.println(" lat=\""  + FormatUtils.formatDecimal(loc.getLatitude(),
                AppConstants.getSize()) + "\" lon=\""
                + FormatUtils.formatDecimal(loc.getLongitude(),
                AppConstants.getSize()) + "\">");

        // write elevation
        writeElevation(loc);

        // write timestamp
        if (writeTime) {
            // writeEmpty is true here, so when timestamps are enabled for the track, a point whose
            // time is zero still gets a time element.
            writeTime(loc.getTime(), true);
        }

        // write other values
        if (options.getUnitsFormat() == GpxVersion.V10 && !options.getUseDefaults()) {
            // In 1.0 the values under keys 12 and 22 go out as plain course and speed elements
            // with 3 and 2 decimals. In 1.1 the raw values go into the track point extension
            // further down instead, so each value appears once per version.
            if (loc.e((byte) 12) != null) {
                textWriter.println("\t<course>"
                        + FormatUtils.formatDecimal(loc.e((byte) 12), 3) + "</course>");
            }
            if (loc.e((byte) 22) != null) {
                textWriter.println("\t<speed>"
                        + FormatUtils.formatDecimal(loc.e((byte) 22), 2) + "</speed>");
            }

        }

        // write HDOP
        writeHdop(loc);

        // write GNSS power
        if (loc.e((byte) 24) != null) {
            // The power value is collected for the extensions block regardless of version or
            // defaults.
            extSb.append("\t\t<power>").append(loc.e((byte) 24)).append("</power>\n");
        }

        // write number of steps reported - Locus specific
        if ((loc.k() != null) && !options.getUseDefaults()) {
            // Steps use the locus prefix and are left out of route output.
            extSb.append("\t\t<locus:steps>")
                    .append(loc.k())
                    .append("</locus:steps>\n");
        }

        // export sensors data - ONLY for GPX 1.1
        if (options.getUnitsFormat() == GpxVersion.V11) {
            // Sensor values are buffered separately so that the TrackPointExtension wrapper is
            // added only when at least one of them is present. For example, a point with only a
            // value under key 20 produces one hr child inside the wrapper.
            StringBuilder sensorSb = new StringBuilder();
            if (loc.e((byte) 23) != null) {
                sensorSb.append("\t\t\t<gpxtpx:atemp>")
                        .append(loc.e((byte) 23))
                        .append("</gpxtpx:atemp>\n");
            }
            if (loc.f((byte) 20) != null) {
                sensorSb.append("\t\t\t<gpxtpx:hr>")
                        .append(loc.f((byte) 20))
                        .append("</gpxtpx:hr>\n");
            }
            if (loc.f((byte) 21) != null) {
                sensorSb.append("\t\t\t<gpxtpx:cad>")
                        .append(loc.f((byte) 21))
                        .append("</gpxtpx:cad>\n");
            }

            // write speed and course
            if (loc.e((byte) 22) != null) {
                sensorSb.append("\t\t\t<gpxtpx:speed>")
                        .append(loc.e((byte) 22))
                        .append("</gpxtpx:speed>\n");
            }
            if (loc.e((byte) 12) != null) {
                sensorSb.append("\t\t\t<gpxtpx:course>")
                        .append(loc.e((byte) 12))
                        .append("</gpxtpx:course>\n");
            }

            // flush buffer
            if (sensorSb.length() > 0) {
                extSb.append("\t\t<gpxtpx:TrackPointExtension>\n");
                extSb.append(sensorSb);
                extSb.append("\t\t</gpxtpx:TrackPointExtension>\n");
            }
        }

        // write extensions
        writeExtensions(extSb);

        // write footer
        String locTagClose = options.getUseDefaults() ? "</rtept>" : "</trkpt>";
        // The closing tag mirrors the choice made for the opening tag, so both depend on the same
        // defaults flag.
        textWriter.println(locTagClose);
    }

    /**
     * Writes one point as a wpt element. Points without geocaching data get name, comment,
     * description, links, symbol, HDOP and extensions. Geocache points get a full cache record,
     * then one wpt per child waypoint and possibly a generated final waypoint. When the export
     * options are disabled, points carrying a real navigation maneuver are dropped.
     */
    @Override
    public final void writeWaypointRow(Point point) {
        // NOT enabled? Could we save it anyway?
        if (!options.getEnabled()) {
            // get starting action for point
            PointRteAction action = point != null
                    ? LocusUtils.getNavManeuver(point)
                    : PointRteAction.UNDEFINED;

            // check if action is a navigation maneuver
            boolean hasNavAction = action != PointRteAction.UNDEFINED
                    && action != PointRteAction.NO_MANEUVER
                    && action != PointRteAction.NO_MANEUVER_NAME_CHANGE
                    && action != PointRteAction.ENTER_STATE
                    && action != PointRteAction.PASS_PLACE;

            // points with navigation maneuvers are not written
            if (hasNavAction) {
                // Only UNDEFINED and the no-maneuver, name-change, enter-state and pass-place
                // actions let the point through. Any other action returns before anything is
                // printed, so no partial wpt is left open.
                return;
            }
        }

        // The point's location supplies the coordinates, elevation and HDOP for both the plain and
        // the geocache branch.
        Location loc = point.G0;
        textWriter.println("<wpt lat=\""  + FormatUtils.formatDecimal(loc.getLatitude(),
                AppConstants.getSize()) + "\" lon=\""
                + FormatUtils.formatDecimal(loc.getLongitude(),
                AppConstants.getSize()) + "\">");

        // write elevation
        writeElevation(loc);

        // points without geocaching data
        GeocachingData gcData = point.H0;
        // Plain points are written completely inside this branch, which returns after closing the
        // wpt element. Everything after it handles geocaches only.
        if (gcData == null) {
            // write timestamp
            long time = point.c != 0 ? point.c : loc.getTime();
            // The point's own timestamp is used when it is non-zero, otherwise the location time.
            // A zero result is written only when the writeTime flag, left by the most recent track
            // header, is set.
            writeTime(time, writeTime);

            // write name
            writeName(point.b);

            // write comment data
            String cmt = point.b(31);
            // The value under key 31 is preferred for the comment, and the key 109 value, also
            // exported as the street extension, is the fallback. Nothing is written when both are
            // empty.
            String cmtDesc = point.b(109);
            if (StringUtils.isNotEmpty(cmt)) {
                CameraUtils.printlnConcat("\t<cmt>", AppUtils.escapeXmlText(cmt), "</cmt>", textWriter);
            } else if (StringUtils.isNotEmpty(cmtDesc)) {
                CameraUtils.printlnConcat("\t<cmt>", AppUtils.escapeXmlText(cmtDesc), "</cmt>", textWriter);
            }

            // write description
            String desc = point.b(30);
            // A description counts as sufficient only when all of these hold: empty-skipping is
            // off, the point has the key 52 byte, and the text is non-blank HTML that starts with
            // a font color tag and ends with a closing table and font. In that case no desc
            // element is written at all.
            boolean sufficientDescription = !skipEmpty && LocusUtils.hasGeoDataByte(point, (byte) 52);
            if (sufficientDescription) {
                sufficientDescription = desc != null
                        && !StringsKt.isBlank(desc)
                        && StringUtils2.startsWith(desc, "<font color=\"", false)
                        && StringUtils2.endsWith(desc, "</table></font>", false);
            }

            // otherwise write description, generated if required
            if (!sufficientDescription) {
                // With empty-skipping on, the stored description is replaced by a generated HTML
                // description, so the stored text is never exported in that mode.
                if (skipEmpty) {
                    desc = DescriptionBuilder.buildHtmlDescription(
                            point, "#ff000000", true,
                            null, null, 60);
                }
                if (StringUtils.isNotEmpty(desc)) {
                    // A literal terminator inside the text would end the CDATA section early, so
                    // each one is split across two sections. For example, a]]>b becomes
                    // <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads back as a]]>b.
                    desc = desc.replaceAll("]]>", "]]]]><![CDATA[>");
                    desc = "<![CDATA[" + desc + "]]>";
                    CameraUtils.printlnConcat("\t<desc>", desc, "</desc>", textWriter);
                }
            }

            // write link data
            ArrayList<LabelTextContainer> links = getLinks(point);
            // In 1.0 only the first of these links reaches the file.
            writeLinks(links);

            // write icon
            String iconElement = null;
            String iconName = IconLoader.getPointIcon(point);
            PointRteAction pointAction = LocusUtils.getNavManeuver(point);
            // A real navigation maneuver replaces the stored icon with the action's own name. The
            // exclusion list is the same as in the disabled-options check at the top.
            if (pointAction != PointRteAction.UNDEFINED
                    && pointAction != PointRteAction.NO_MANEUVER
                    && pointAction != PointRteAction.NO_MANEUVER_NAME_CHANGE
                    && pointAction != PointRteAction.ENTER_STATE
                    && pointAction != PointRteAction.PASS_PLACE) {
                iconName = pointAction.b;
            }
            // write symbol
            if (StringUtils.isNotEmpty(iconName)) {
                // check if we're having a prefix
                boolean iconExt = false;
                // The symbol is the part after the last colon and before the last dot. For
                // example, set:flag.png gives sym flag, and because a colon was found, the full
                // name set:flag.png is also kept for a 1.1 icon extension.
                String symbol = iconName;
                int idx = iconName.lastIndexOf(":");
                if (idx != -1) {
                    symbol = iconName.substring(idx + 1);
                    iconExt = true;
                }

                // remove file extension
                if ((idx = symbol.lastIndexOf(".")) != -1) {
                    symbol = symbol.substring(0, idx);
                }
                CameraUtils.printlnConcat("\t<sym>", AppUtils.escapeXmlText(symbol), "</sym>", textWriter);

                // check if we should write icon extension
                if (iconExt && options.getUnitsFormat() == GpxVersion.V11) {
                    // The %1$s reuses the first argument for the closing tag, giving a matching
                    // pair of locus:icon tags. The same pattern builds every other single-value
                    // extension in this class.
                    iconElement = String.format("\t\t<%s>%s</%1$s>\n",
                            "locus:icon", AppUtils.escapeXmlText(iconName));
                }
            }

            // write other values
            writeHdop(loc);

            // flush additional data and close
            writeWaypointExtensions(iconElement, point);

            textWriter.println("</wpt>");
            return;
        }

        // write timestamp
        long time = gcData.Z > 0 ? gcData.Z : point.c;
        // For caches, the cache data's time takes priority over the point's own time. Because
        // writeEmpty is false, a non-positive result writes no time element.
        writeTime(time, false);

        // write name
        writeName(gcData.b);

        // write description
        String desc = point.b(30);
        // Unlike plain points, the stored description is written whenever it is non-null, changed
        // only by the CDATA wrapping, and an empty string still produces a desc element.
        if (desc != null) {
            desc = desc.replaceAll("]]>", "]]]]><![CDATA[>");
            desc = "<![CDATA[" + desc + "]]>";
            CameraUtils.printlnConcat("\t<desc>", desc, "</desc>", textWriter);
        }

        // write link to geocaching page
        // be sure, that link is there, because it's special one
        ArrayList<LabelTextContainer> links = getLinks(point);
        // The cache's own link is forced to the front unless a link with the same text already
        // exists. Index 0 also makes it the single link kept in 1.0 output.
        boolean addGcLink = true;
        for (LabelTextContainer currLink : links) {
            if (currLink.text.equals(gcData.a())) {
                addGcLink = false;
                break;
            }
        }
        if (addGcLink) {
            links.add(0, new LabelTextContainer(gcData.f, gcData.a()));
        }
        writeLinks(links);

        // The symbol depends only on whether the cache is marked found. The cache type goes into
        // the separate type element below.
        if (WaypointUtils.isCacheFound(point)) {
            textWriter.println("\t<sym>Geocache Found</sym>");
        } else {
            textWriter.println("\t<sym>Geocache</sym>");
        }

        // get container name
        String typeName;
        // Type values 0 to 22 map to a display name, and any other value falls back to Geocache.
        // The result is escaped once and reused in the wpt type element, prefixed with Geocache|,
        // and in the cache's own type element.
        switch (gcData.G0) {
            case 0:
                typeName = "Traditional Cache";
                break;
            case 1:
                typeName = "Multi-Cache";
                break;
            case 2:
                typeName = "Unknown Cache";
                break;
            case 3:
                typeName = "Virtual Cache";
                break;
            case 4:
                typeName = "EarthCache";
                break;
            case 5:
                typeName = "Project APE Cache";
                break;
            case 6:
                typeName = "Letterbox";
                break;
            case 7:
                typeName = "Wherigo Cache";
                break;
            case 8:
                typeName = "Event Cache";
                break;
            case 9:
                typeName = "Mega-Event Cache";
                break;
            case 10:
                typeName = "Cache In Trash Out Event";
                break;
            case 11:
                typeName = "GPS Adventure";
                break;
            case 12:
                typeName = "Webcam Cache";
                break;
            case 13:
                typeName = "Location-less";
                break;
            case 14:
                typeName = "Benchmark";
                break;
            case 15:
                typeName = "Maze Exhibit";
                break;
            case 16:
                typeName = "Waymark";
                break;
            case 17:
                typeName = "Groundspeak";
                break;
            case 18:
                typeName = "L&F Event";
                break;
            case 19:
                typeName = "L&F Celebration";
                break;
            case 20:
                typeName = "Giga-Event Cache";
                break;
            case 21:
                typeName = "Lab Cache";
                break;
            case 22:
                typeName = "HQ Block Party";
                break;
            default:
                typeName = "Geocache";
                break;
        }
        String ct = AppUtils.escapeXmlText(typeName);
        CameraUtils.printlnConcat("\t<type>Geocache|", ct, "</type>", textWriter);

        // write other values
        writeHdop(loc);

        // write geocaching details
        // write top cache details
        textWriter.print("\t<groundspeak:cache id=\"" + gcData.a + "\" ");
        // The cache element declares its namespace on itself, because the root element does not
        // declare that prefix. Its booleans are written as True or False.
        textWriter.print("available=\"" + (gcData.c ? "True" : "False") + "\" ");
        textWriter.print("archived=\"" + (gcData.d
                ? "True" : "False") + "\" ");
        textWriter.println("xmlns:groundspeak=\"http://www.groundspeak.com/cache/1/0/1\">");

        // save basic cache details
        textWriter.println("\t\t<groundspeak:name>" + AppUtils.escapeXmlText(gcData.f) + "</groundspeak:name>");
        textWriter.println("\t\t<groundspeak:placed_by>" + AppUtils.escapeXmlText(gcData.X) + "</groundspeak:placed_by>");
        textWriter.println("\t\t<groundspeak:owner>" + AppUtils.escapeXmlText(gcData.Y) + "</groundspeak:owner>");
        CameraUtils.printlnConcat("\t\t<groundspeak:type>", ct, "</groundspeak:type>", textWriter);
        textWriter.println("\t\t<groundspeak:container>" + gcData.b() + "</groundspeak:container>");

        // save cache attributes
        textWriter.println("\t\t<groundspeak:attributes>");
        // Each attribute writes its numeric id, inc as 1 or 0 from the attribute's boolean, and
        // the display name supplied by WaypointUtils.
        for (int i = 0; i < gcData.P0.size(); i++) {
            GeocachingAttribute gca = (GeocachingAttribute) gcData.P0.get(i);
            int id = gca.a();
            String inc = gca.b() ? "1" : "0";
            String name = WaypointUtils.getAttributeName(gca);

            textWriter.println(PointerUtils.builderWithIntAndStrings(id, "\t\t\t<groundspeak:attribute id=\"", "\" inc=\"", inc, "\">")
                    .append(name)
                    .append("</groundspeak:attribute>")
                    .toString());
        }
        textWriter.println("\t\t</groundspeak:attributes>");
        textWriter.println("\t\t<groundspeak:difficulty>" + gcData.I0 + "</groundspeak:difficulty>");
        textWriter.println("\t\t<groundspeak:terrain>" + gcData.J0 + "</groundspeak:terrain>");

        // Negative favorite counts are left out, so -1 writes nothing while 0 is still written.
        if (gcData.b1 >= 0) {
            textWriter.println("\t\t<groundspeak:favorite_points>" + gcData.b1 + "</groundspeak:favorite_points>");
        }
        CameraUtils.printlnConcat("\t\t<groundspeak:country>", gcData.K0, "</groundspeak:country>", textWriter);
        textWriter.println("\t\t<groundspeak:state>" + gcData.L0 + "</groundspeak:state>");

        // save descriptions
        String[] gcDesc = gcData.d();
        // The description array holds the short text at index 0 and the long text at index 1. Each
        // is written only when non-empty, marked as HTML and split at CDATA terminators.
        if (!gcDesc[0].isEmpty()) {
            String shortDesc = gcDesc[0].replaceAll("]]>", "]]]]><![CDATA[>");
            shortDesc = "<![CDATA[" + shortDesc + "]]>";
            textWriter.println("\t\t<groundspeak:short_description html=\"True\">"
                    + shortDesc + "</groundspeak:short_description>");
        }
        if (!gcDesc[1].isEmpty()) {
            String longDesc = gcDesc[1].replaceAll("]]>", "]]]]><![CDATA[>");
            longDesc = "<![CDATA[" + longDesc + "]]>";
            textWriter.println("\t\t<groundspeak:long_description html=\"True\">"
                    + longDesc + "</groundspeak:long_description>");
        }

        // write little CData entries
        textWriter.println("\t\t<groundspeak:encoded_hints>"
                + AppUtils.wrapCData(gcData.O0) + "</groundspeak:encoded_hints>");
        // Two separate note values, each wrapped with wrapCData and written only when non-empty,
        // go into differently prefixed personal_note elements.
        if (StringUtils.isNotEmpty(gcData.T0)) {
            textWriter.println(String.format("\t\t<%s>%s</%1$s>", "locus:personal_note",
                    AppUtils.wrapCData(gcData.T0)));
        }
        if (StringUtils.isNotEmpty(gcData.V0)) {
            CameraUtils.printlnConcat("\t\t<groundspeak:personal_note>",
                    AppUtils.wrapCData(gcData.V0), "</groundspeak:personal_note>", textWriter);
        }

        // save cache logs - first from cache itself
        textWriter.println("\t<groundspeak:logs>");
        // Stored logs carry their id attribute. The date goes through formatTime, and the type
        // name is looked up in LogTypes.typeNames by the numeric type.
        for (int i = 0; i < gcData.Q0.size(); i++) {
            GeocachingLog log = gcData.Q0.get(i);
            textWriter.println("\t\t<groundspeak:log id=\"" + log.a + "\">");
            textWriter.println("\t\t\t<groundspeak:date>" + formatTime(log.c) + "</groundspeak:date>");
            int logType = log.b;
            textWriter.println("\t\t\t<groundspeak:type>" + LogTypes.typeNames.get(logType) + "</groundspeak:type>");
            textWriter.println("\t\t\t<groundspeak:finder>" + AppUtils.escapeXmlText(log.d) + "</groundspeak:finder>");
            textWriter.println("\t\t\t<groundspeak:text encoded=\"False\">"
                    + AppUtils.wrapCData(log.X) + "</groundspeak:text>");
            textWriter.println("\t\t</groundspeak:log>");
        }

        // then add field notes of the cache
        for (FieldNote log : WaypointUtils.getLogs2(gcData.b)) {
            // Field notes found by cache code follow the stored logs in the same logs element.
            // They have no id, and the finder is the name from preferences, omitted when that
            // preference is empty.
            textWriter.println("\t\t<groundspeak:log>");
            textWriter.println("\t\t\t<groundspeak:date>" + formatTime(log.e) + "</groundspeak:date>");
            int logType = log.d;
            textWriter.println("\t\t\t<groundspeak:type>" + LogTypes.typeNames.get(logType) + "</groundspeak:type>");

            String name = Prefs.gcOwnerName.getValue();
            if (StringUtils.isNotEmpty(name)) {
                textWriter.println("\t\t\t<groundspeak:finder>" + AppUtils.escapeXmlText(name) + "</groundspeak:finder>");
            }

            String logText = log.f;
            logText = logText.replaceAll("]]>", "]]]]><![CDATA[>");
            logText = "<![CDATA[" + logText + "]]>";
            textWriter.println("\t\t\t<groundspeak:text encoded=\"False\">" + logText + "</groundspeak:text>");
            textWriter.println("\t\t</groundspeak:log>");
        }
        textWriter.println("\t</groundspeak:logs>");
        textWriter.println("\t</groundspeak:cache>");
        // Waypoint extensions come after the cache element and before the closing wpt. The child
        // waypoints written below are therefore sibling wpt elements, not nested in this one.
        writeWaypointExtensions(null, point);
        textWriter.println("</wpt>");
        // Child codes are generated per cache, so the prefix restarts at L here.
        waypointPrefix = 'L';
        IntList numbersUsed = null;
        // numbersUsed collects the digits already taken by existing child codes that start with
        // the prefix; for example, L1 and L3 reserve 1 and 3. It stays null when the cache has no
        // children, and then the loop below does not run.
        if (!gcData.S0.isEmpty()) {
            numbersUsed = new IntList(null);
            int pointsNumber = gcData.S0.size();
            for (int i = 0; i < pointsNumber; i++) {
                GeocachingWaypoint wptCurrent = gcData.S0.get(i);
                if (wptCurrent.a.startsWith(String.valueOf(waypointPrefix))) {
                    int locNum = LooseValueParser.parseIntOr(0, wptCurrent.a.substring(1));
                    numbersUsed.add(locNum);
                }
            }
        }
        // writeFinal becomes false once any child lies within 0.0001 degrees of the cache position
        // in both latitude and longitude. That suppresses the generated final waypoint.
        boolean writeFinal = true;
        for (int i = 0; i < gcData.S0.size(); i++) {
            GeocachingWaypoint wpt = gcData.S0.get(i);

            // check location of various points
            if (Math.abs(point.G0.getLatitude() - wpt.Y) < 0.0001 &&
                    Math.abs(point.G0.getLongitude() - wpt.X) < 0.0001) {
                writeFinal = false;
            }

            // A child keeps its own code when that code has more than one character. Otherwise,
            // unless its type is Final Location, which keeps FI, it takes the first free digit
            // under the current prefix. With 1 and 3 used, the next children get L0, then L2.
            String wptCode = "FI";
            if (wpt.a.length() > 1) {
                wptCode = wpt.a;
            } else {
                if (!wpt.e.equalsIgnoreCase("Final Location")) {
                    for (int j = 0; j < 10; j++) {
                        if (!numbersUsed.contains(j)) {
                            numbersUsed.add(j);
                            wptCode = waypointPrefix + String.valueOf(j);
                            break;
                        } else {
                            wptCode = "FI";
                        }
                    }
                    // When digits 0 to 9 are all taken, the prefix advances and digit 0 is
                    // recorded, giving M0. The set is not cleared, so the following child again
                    // finds every digit taken and moves on to N0.
                    if (wptCode.equals("FI")) {
                        waypointPrefix++;
                        numbersUsed.add(0);
                        wptCode = waypointPrefix + "0";
                    }
                }
            }
            writeAdditionalWaypoint(point, wpt, wptCode);
        }
        // A final waypoint is generated only when X0 is set on the cache data and no child already
        // sits on the cache position. It uses the cache coordinates, code FI and type Final
        // Location.
        if (!gcData.X0 || !writeFinal) {
            return;
        }
        GeocachingWaypoint wpt = new GeocachingWaypoint();
        wpt.Y = point.G0.getLatitude();
        wpt.X = point.G0.getLongitude();
        wpt.b = "Final";
        wpt.a = "FI";
        wpt.a("Final Location");
        writeAdditionalWaypoint(point, wpt, wpt.a);
    }

    /**
     * The track is first converted by TrackUtils2.createExportTrack with the track-with-navigation
     * scope, and the superclass export receives only that converted track.
     */
    @Override
    public final void exportTrack(String name, String desc, Track track) {
        super.exportTrack(name, desc, TrackUtils2.createExportTrack(track, TrackScope.TRACK_WITH_NAVIGATION));
    }

    /**
     * Opens a rte or trk element and writes name, description and links. In 1.1 it also adds
     * style, activity and route preference extensions. writeTime is set here from a track value
     * above 1000 and stays in force for every point until the next header. The element is left
     * open for segments and points, and writeTrackFooter closes it.
     */
    @Override
    public final void writeTrackHeader(String name,
            String desc, Track track) {
        // get format for track points date
        writeTime = track.L0.f > 1000L;

        String trkTag = options.getUseDefaults() ? "<rte>" : "<trk>";
        textWriter.println(trkTag);

        // write track name and description
        writeName(name);
        if (StringUtils.isNotEmpty(desc)) {
            desc = desc.replaceAll("]]>", "]]]]><![CDATA[>");
            // Track descriptions get the same terminator splitting as point descriptions but are
            // printed without indentation.
            CameraUtils.printlnConcat("<desc>", "<![CDATA[" + desc + "]]>", "</desc>", textWriter);
        }

        // write links
        ArrayList<LabelTextContainer> links = getLinks(track);
        writeLinks(links);

        // build track extensions
        StringBuilder ext = new StringBuilder();
        // Style extensions exist only in 1.1. They are appended to one builder, which
        // writeExtensions skips when it stays empty.
        if (options.getUnitsFormat() == GpxVersion.V11) {
            // get track style
            GeoDataStyle style = MapToolkit.getStyleForDraw2(track);

            // ext1, xmlns=http://www.topografix.com/GPX/gpx_style/0/2
            LineStyle ls = style.e;
            // Line style elements are written only when ls is non-null and ls.a is true.
            if (ls != null && ls.a) {
                ext.append("\t\t<line xmlns=\"http://www.topografix.com/GPX/gpx_style/0/2\">\n");
                // The color is the hex string without its first two characters, and the opacity
                // comes from the top byte of the same value. For example, alpha 0x80 gives 128 /
                // 255.0, written as 0.50.
                ext.append("\t\t\t<color>"
                        + ColorUtils.toHexString(style.e.b, false).substring(2)
                        + "</color>\n");
                ext.append("\t\t\t<opacity>"
                        + FormatUtils.formatDecimal(((style.e.b >>> 24) / 255.0), 2)
                        + "</opacity>\n");
                ext.append("\t\t\t<width>" + FormatUtils.formatDecimalEnglish(1, 1, style.e.Y)
                        + "</width>\n");
                ext.append("\t\t\t<extensions>\n");
                //lsColorBase
                ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                        "locus:lsColorBase",
                        ColorUtils.toHexString(style.e.b, true)));
                // The symbol name and symbol color are added only when ls.c is true.
                if (ls.c) {
                    //lsSymbol
                    ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                            "locus:lsSymbol", ls.e.name()));
                    //lsColorSymbol
                    ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                            "locus:lsColorSymbol", ColorUtils.toHexString(style.e.d, true)));
                }
                // GPX extension - line coloring
                TrackColorMode coloring = ls.f;
                // Simple coloring writes nothing, and every other mode writes its enum name.
                // Altitude coloring also adds the stored alt_man_min and alt_man_max values, but
                // only when alt_man parses as true; false is given as the default for that parse.
                if (coloring != TrackColorMode.SIMPLE) {
                    ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                            "locus:lsColoring", coloring.name()));
                    if (ls.f == TrackColorMode.BY_ALTITUDE) {
                        if (LooseValueParser.parseBooleanOr(ls.a("alt_man"), false)) {
                            ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                                    "locus:lsColoringAltMin", ls.a("alt_man_min")));
                            ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                                    "locus:lsColoringAltMax", ls.a("alt_man_max")));
                        }
                    }
                }
                // GPX extension - line width
                ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                        "locus:lsWidth", style.e.Y));
                // Units go out as the enum name of ls.Z.
                ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                        "locus:lsUnits", ls.Z.name()));
                // GPX extension - line outline
                if (ls.E0) {
                    // The outline and fill colors are each written only when their own flag on the
                    // line style is set.
                    ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                            "locus:lsColorOutline", ColorUtils.toHexString(style.e.F0, true)));
                }
                // GPX extension - line fill
                if (ls.G0) {
                    ext.append(String.format("\t\t\t\t<%s>%s</%1$s>\n",
                            "locus:lsColorFill", ColorUtils.toHexString(style.e.H0, true)));
                }

                ext.append("\t\t\t</extensions>\n\t\t</line>\n");
            }

            // activity set?
            Activity2 activity2 = ActivityRegistry.getActivity2(track.K0);
            // An activity is written by its key only when the registry returns a non-zero id.
            if (activity2.id != 0) {
                ext.append(String.format("\t\t<%s>%s</%1$s>\n", "locus:activity", activity2.key));
            }

            // route preferences
            if (track.b(120) != null) {
                // The route values under keys 120 and 121 are copied as stored, each only when
                // present.
                ext.append(String.format("\t\t<%s>%s</%1$s>\n", "locus:rteComputeType",
                        track.b(120)));
            }
            if (track.b(121) != null) {
                ext.append(String.format("\t\t<%s>%s</%1$s>\n", "locus:rteSimpleRoundabouts",
                        track.b(121)));
            }
        }

        // write track extensions
        writeExtensions(ext);
    }

    /**
     * Must pair with writeTrackHeader, since both read the same defaults flag to choose route or
     * track tags.
     */
    @Override
    public final void writeTrackFooter() {
        String trkTag = options.getUseDefaults() ? "</rte>" : "</trk>";
        textWriter.println(trkTag);
    }

    /**
     * Route output has no segments, so segment tags appear only in track output, and the location
     * argument is not used here.
     */
    @Override
    public final void beginSegment(Location loc) {
        if (!options.getUseDefaults()) {
            textWriter.println("<trkseg>");
        }
    }

    @Override
    public final void endSegment() {
        if (!options.getUseDefaults()) {
            textWriter.println("</trkseg>");
        }
    }

    /**
     * Collect links of track/waypoint, including links to exported attachments.
     * @param ge {@link GeoData} object
     * @return list of links
     */
    public final ArrayList<LabelTextContainer> getLinks(GeoData ge) {
        // Stored URL attachments come first. After them come the links returned by addAttachment
        // for each entry from GeoDataUtils.fixAttachments2, and entries that yield an empty or
        // null link are dropped.
        ArrayList<LabelTextContainer> links = new ArrayList<>();

        // obtain links already stored in GeoData
        GeoDataExtra gde = ge.e;
        // With no extra data the stored-link part is skipped, but the attachment lookup still
        // runs.
        if (gde != null) {
            links.addAll(gde.j(AttachType.URL));
        }

        // obtain attachments stored in GeoData
        ArrayList<LabelTextContainer> files = GeoDataUtils.fixAttachments2(ge.e, null, false);
        for (LabelTextContainer currLink : files) {
            String link = addAttachment(currLink.text);
            if (StringUtils.isNotEmpty(link)) {
                links.add(new LabelTextContainer(link));
            }
        }

        // return links ArrayList
        return links;
    }

    /**
     * Write extensions section.
     *
     * @param ext string builder with various point extensions
     */
    public final void writeExtensions(StringBuilder ext) {
        // An empty builder writes nothing, so callers can always pass their builder without
        // checking it. The content is printed as is and must already end with a newline.
        String extStr = ext.toString();
        if (StringUtils.isNotEmpty(extStr)) {
            textWriter.println("\t<extensions>");
            textWriter.print(extStr);
            textWriter.println("\t</extensions>");
        }
    }

    /**
     * Write waypoint extensions section.
     *
     * @param iconElement icon element
     * @param point geo data
     */
    public final void writeWaypointExtensions(String iconElement, Point point) {

        // The optional icon element comes first. When the point has extra data and output is 1.1,
        // the address, phone, email, routing and action entries follow. The correction block for
        // caches comes last, and all of it goes through one writeExtensions call.
        StringBuilder ext = new StringBuilder();
        if (iconElement != null) {
            ext.append(iconElement);
        }

        if ((point.e != null) && (options.getUnitsFormat() == GpxVersion.V11)) {
            // get details for address
            StringBuilder addrSb = new StringBuilder();
            // The address values under keys 50 to 54 are each escaped and written when present,
            // with country placed before postal code. The Address wrapper is added only if at
            // least one of them exists.
            if (point.b(50) != null) {
                addrSb.append("\t\t\t\t<gpxx:StreetAddress>")
                        .append(AppUtils.escapeXmlText(point.b(50)))
                        .append("</gpxx:StreetAddress>\n");
            }
            if (point.b(51) != null) {
                addrSb.append("\t\t\t\t<gpxx:City>")
                        .append(AppUtils.escapeXmlText(point.b(51)))
                        .append("</gpxx:City>\n");
            }
            if (point.b(52) != null) {
                addrSb.append("\t\t\t\t<gpxx:State>")
                        .append(AppUtils.escapeXmlText(point.b(52)))
                        .append("</gpxx:State>\n");
            }
            if (point.b(54) != null) {
                addrSb.append("\t\t\t\t<gpxx:Country>")
                        .append(AppUtils.escapeXmlText(point.b(54)))
                        .append("</gpxx:Country>\n");
            }
            if (point.b(53) != null) {
                addrSb.append("\t\t\t\t<gpxx:PostalCode>")
                        .append(AppUtils.escapeXmlText(point.b(53)))
                        .append("</gpxx:PostalCode>\n");
            }

            // add address node
            StringBuilder sb = new StringBuilder();
            if (addrSb.length() > 0) {
                sb.append("\t\t\t<gpxx:Address>\n");
                sb.append(addrSb);
                sb.append("\t\t\t</gpxx:Address>\n");
            }

            // write custom phone links details
            ArrayList<LabelTextContainer> customLinks = point.e.j(AttachType.PHONE);
            // Each phone number becomes a PhoneNumber element. An escaped Category attribute is
            // added only when its label is non-empty.
            for (int i = 0, max = customLinks.size(); i < max; i++) {
                LabelTextContainer custNl = customLinks.get(i);

                // we should write category details
                String linkEntry = "\t\t\t<gpxx:PhoneNumber";
                String attEntry = "";
                if (StringUtils.isNotEmpty(custNl.label)) {
                    attEntry = " Category=\"" + AppUtils.escapeXmlText(custNl.label) + "\"";
                }
                linkEntry += attEntry + ">";
                // add link entry
                sb.append(linkEntry).append(AppUtils.escapeXmlText(custNl.text));
                // add close link entry
                sb.append("</gpxx:PhoneNumber>\n");
            }

            // add points extensions node
            if (sb.length() > 0) {
                // The waypoint extension wrapper appears only around non-empty address or phone
                // content.
                ext.append("\t\t<gpxx:WaypointExtension>\n");
                ext.append(sb);
                ext.append("\t\t</gpxx:WaypointExtension>\n");
            }

            // locus emails
            ArrayList<LabelTextContainer> mails = point.e.j(AttachType.EMAIL);
            // Each email is written as its own element, with an escaped label attribute when the
            // label is non-empty. The closing %1$s reuses only the tag name, so the attribute does
            // not repeat there.
            for (LabelTextContainer mail : mails) {
                ext.append(String.format(
                        "\t\t<%s%s>%s</%1$s>\n", "locus:email",
                        StringUtils.isNotEmpty(mail.label) ? " label=\"" + AppUtils.escapeXmlText(mail.label) + "\"" : "",
                        AppUtils.escapeXmlText(mail.text)));
            }

            // locus routing information
            if (point.b(101) != null) {
                // The routing values under keys 101 to 103 are copied as stored, each only when
                // present.
                ext.append(String.format("\t\t<%s>%s</%1$s>\n", "locus:rteDistance",
                        point.b(101)));
            }
            if (point.b(102) != null) {
                ext.append(String.format("\t\t<%s>%s</%1$s>\n",
                        "locus:rteTime", point.b(102)));
            }
            if (point.b(103) != null) {
                ext.append(String.format("\t\t<%s>%s</%1$s>\n",
                        "locus:rteSpeed", point.b(103)));
            }
            String streetName = point.b(109);
            // The key 109 value doubles as the plain point's fallback comment, and here it is
            // written escaped as the street extension.
            if (StringUtils.isNotEmpty(streetName)) {
                ext.append(String.format("\t\t<%s>%s</%1$s>\n",
                        "locus:rteStreet", AppUtils.escapeXmlText(streetName)));
            }

            // route point actions
            PointRteAction action = LocusUtils.getNavManeuver(point);
            // Any defined action is written by its name. A pass-place action becomes name_silent
            // when key 111 holds a value that parses as false, and a missing or empty value counts
            // as an action.
            if (action != PointRteAction.UNDEFINED) {
                String actionString = action.b;
                // check silent PP action
                if (action == PointRteAction.PASS_PLACE) {
                    String tmpVal = point.b(111);
                    boolean isAction = true;
                    if (tmpVal != null && tmpVal.length() > 0) {
                        isAction = ConvertUtils.parseBoolean(tmpVal);
                    }
                    if (!isAction) {
                        actionString += "_silent";
                    }
                }
                ext.append(String.format("\t\t<%s>%s</%1$s>\n",
                        "locus:rtePointAction", actionString));
            }
        }

        // ext2, gsak
        if (point.H0 != null) {
            StringBuilder ext2 = new StringBuilder();
            GeocachingData gcData = point.H0;
            // The correction block is written for any cache point whose X0 is set, in either GPX
            // version. It holds the g1 and f1 values as latitude and longitude before correction,
            // and it is skipped when empty.
            if (gcData.X0) {
                ext2.append(String.format("\t\t\t<%s>%s</%1$s>\n", "gsak:LatBeforeCorrect", gcData.g1));
                ext2.append(String.format("\t\t\t<%s>%s</%1$s>\n", "gsak:LonBeforeCorrect", gcData.f1));
            }
            if (ext2.length() > 0) {
                ext.append("\t\t<gsak:wptExtension xmlns:gsak=\"http://www.gsak.net/xmlv1/6\">\n");
                ext.append(ext2);
                ext.append("\t\t</gsak:wptExtension>\n");
            }
        }

        // end up writing extensions
        writeExtensions(ext);
    }

    // write child waypoint of a geocache
    public final void writeAdditionalWaypoint(Point point, GeocachingWaypoint wpt, String wptCode) {
        // Short codes get the parent cache code, from its third character on, appended. For
        // example, with parent GC12AB, FI becomes FI12AB and L0 becomes L012AB. Codes longer than
        // two characters, and any code whose parent has two characters or fewer, stay unchanged.
        String parent = point.H0.b;
        String wptCodef = wptCode;
        if (wptCodef.length() <= 2 && parent.length() > 2) {
            wptCodef += point.H0.b.substring(2);
        }
        // Coordinates use plain double-to-string concatenation rather than the decimal count used
        // for other points. The time is the parent point's time and is omitted when not positive.
        textWriter.println("<wpt lat=\"" + wpt.Y + "\" lon=\"" + wpt.X + "\">");
        writeTime(point.c, false);
        writeName(wptCodef);
        if (StringUtils.isNotEmpty(wpt.c)) {
            // The comment is written only when non-empty, split at CDATA terminators like the
            // descriptions.
            String wptData = wpt.c.replaceAll("]]>", "]]]]><![CDATA[>");
            wptData = "<![CDATA[" + wptData + "]]>";
            CameraUtils.printlnConcat("\t<cmt>", wptData, "</cmt>", textWriter);
        }
        // The description is written even when empty, as an empty CDATA section.
        String wptData = wpt.b;
        wptData = wptData.replaceAll("]]>", "]]]]><![CDATA[>");
        wptData = "<![CDATA[" + wptData + "]]>";
        textWriter.println("\t<desc>" + wptData + "</desc>");
        // Both sym and type carry the child's type text, and type adds the Waypoint| prefix. The
        // parent element that follows declares its own namespace, because the root does not.
        textWriter.println("\t<sym>" + wpt.e + "</sym>");
        textWriter.println("\t<type>Waypoint|" + wpt.e + "</type>");
        textWriter.println("\t<gsak:wptExtension xmlns:gsak=\"http://www.gsak.net/xmlv1/6\">");
        CameraUtils.printlnConcat("\t\t<gsak:Parent>", parent, "</gsak:Parent>", textWriter);
        textWriter.println("\t</gsak:wptExtension>");
        textWriter.println("</wpt>");
    }

    // write name
    public final void writeName(String name) {
        // Empty or null names write nothing, and other names are XML-escaped.
        if (StringUtils.isNotEmpty(name)) {
            CameraUtils.printlnConcat("\t<name>", AppUtils.escapeXmlText(name), "</name>", textWriter);
        }
    }

    // write details about links
    public final void writeLinks(ArrayList<LabelTextContainer> links) {
        // With no links nothing is written. Version 1.0 keeps only the first link as url plus
        // optional urlname, while 1.1 writes every link as a link element with optional text.
        if (links.isEmpty()) {
            return;
        }

        switch (options.getUnitsFormat()) {
            case V10:
                // write single link element - GPS 1.0
                LabelTextContainer nl = links.get(0);
                String url = nl.text;
                String urlName = nl.label;
                textWriter.println("\t<url>" + AppUtils.escapeXmlText(url) + "</url>");
                if (StringUtils.isNotEmpty(urlName)) {
                    CameraUtils.printlnConcat("\t<urlname>", AppUtils.escapeXmlText(urlName), "</urlname>", textWriter);
                }
                break;

            case V11:
                // write all links - GPS 1.1
                for (int i = 0, max = links.size(); i < max; i++) {
                    nl = links.get(i);
                    url = nl.text;
                    urlName = nl.label;
                    textWriter.println("\t<link href=\"" + AppUtils.escapeXmlText(url) + "\">");
                    if (StringUtils.isNotEmpty(urlName)) {
                        CameraUtils.printlnConcat("\t\t<text>", AppUtils.escapeXmlText(urlName), "</text>", textWriter);
                    }
                    textWriter.println("\t</link>");
                }
                break;
        }
    }

    /**
     * Writes the key 13 value with 2 decimals, or nothing when the location returns null for it.
     */
    public final void writeHdop(Location loc) {
        // write HDOP
        if (loc.e((byte) 13) != null) {
            CameraUtils.printlnConcat("\t<hdop>",
                    FormatUtils.formatDecimal(loc.e((byte) 13),
                            2), "</hdop>", textWriter);
        }
    }

    /**
     * Writes the elevation with 2 decimals, or nothing when the location has none.
     */
    public final void writeElevation(Location loc) {
        // write elevation
        if (loc.d() != null) {
            CameraUtils.printlnConcat("\t<ele>",
                    FormatUtils.formatDecimal(loc.d(), 2), "</ele>", textWriter);
        }
    }

    // write time
    public final void writeTime(long time, boolean writeEmpty) {
        // A time is written when it is positive or when writeEmpty forces it. A forced zero prints
        // whatever formatTime returns for 0.
        if (time > 0 || writeEmpty) {
            CameraUtils.printlnConcat("\t<time>", formatTime(time), "</time>", textWriter);
        }
    }
}
