/*
 * Streams tracks and waypoints as KML placemarks through the inherited textWriter and can pack the
 * result into a KMZ. The constructor writes the document header and records its byte length. While
 * placemarks are written, icon and track styles are only collected in two maps, and icons and
 * referenced files are saved into a cache export directory. isAvailable later splices the styles
 * in at the recorded header offset. For compressed output it then moves the KML to doc.kml beside
 * those files, zips the directory into a .kmz and makes getOutputPath return that path.
 */
package app.export3;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;

import app.dialog.MiscUtilsKt;
import app.util13.AppUtils;
import app.context.AppContextHolder;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.icons.IconLoader;
import app.util.MapToolkit;
import app.picker.StoragePaths;
import app.options.DistanceUnit;
import app.layout.compose.ErrorReporter;
import app.util15.AppHelpers;
import app.util15.MapUtils;
import app.util15.ExportAttachments;
import app.map.util.LocusUtils;
import app.graphics.BitmapHelper;
import app.text2.StringUtils2;
import app.description2.DescriptionBuilder;
import app.description2.GeoDataUtils;
import app.filebrowser.model.FileEntry;
import app.runtime.AppBase;
import app.files2.FileUtils;
import app.connectivity.StringUtils;
import app.convert.LooseValueParser;
import app.prefs2.AppConstants;
import archive.ZipUtils;
import app.streams.StreamUtils;
import config.ConfigFactory;
import websource.InsetUnit;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LineStyle;

import weltatra.android.locus.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Export track into KML format + KMZ
 */
public final class KmlExporter extends TrackExporter {
    /**
     * Set per track by writeTrackHeader; it chooses Polygon output over MultiGeometry in the
     * segment and footer callbacks.
     */
    public boolean m_polygon;
    public final boolean m_compressed;
    /**
     * Starts as the KML path and is replaced by the .kmz path after isAvailable has packed
     * compressed output.
     */
    public String m_outputPath;
    public final boolean m_withTimestamps;
    /**
     * When false, writeWaypointRow drops points carrying a real navigation maneuver; when true, no
     * point is filtered.
     */
    public final boolean m_onlyManeuvers;
    /**
     * Counts the segments of the current track from 1; in polygon mode only the first segment
     * opens the outer ring.
     */
    public int m_lineIndex;

    // cache of all icons used while exporting - only used in compressed output
    public final HashMap<String, String> m_iconCache;

    // cache of all custom track styles used while exporting.
    public final HashMap<String, String> m_trackStyles;

    /**
     * Byte length of the output right after the header was flushed; isAvailable inserts the
     * collected styles at this offset.
     */
    public final long m_fileLength;

    /**
     * Working directory for the KMZ contents: doc.kml, the files/ folder and files copied from
     * descriptions. It is cleared when the exporter is built and removed after packing.
     */
    public final File m_exportDir = new File(app.common.AppUtils.getDirCache2(StoragePaths.CACHE), "export/");


    /**
     * Creates a KML exporter and writes the opening XML header.
     *
     * @param input           source of exported data.
     * @param outputFilePath  target KML output path.
     * @param withDescription flag passed to the base exporter.
     * @param replace         flag passed to the base exporter; together with compressed output
     *                        it also prepares the directory for attachments.
     * @param compressed      whether output should be KMZ.
     * @param withTimestamps  whether waypoint timestamps should be emitted.
     * @param onlyManeuvers   when not set, waypoints with a real navigation maneuver are skipped.
     */
    public KmlExporter(FileEntry input, String outputFilePath,
                       boolean withDescription, boolean replace, boolean compressed,
                       boolean withTimestamps, boolean onlyManeuvers) {
        super(input, outputFilePath, 1, withDescription, replace);
        // delete directory with temporary files
        FileUtils.deleteDirectoryByRename(m_exportDir);

        // prepare header
        textWriter.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // The root declares the KML 2.2, gx extension and atom namespaces; the lc namespace used
        // for attachments is declared on each ExtendedData block instead.
        textWriter.println("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">");
        textWriter.println("<Document>");
        // The document name is the output file name without its extension, so /sd/trip.kml gives
        // <name>trip</name>; an empty path writes no name element.
        if (StringUtils.isNotEmpty(outputFilePath)) {
            textWriter.println("\t<name>" + AppUtils.escapeXmlText(FileUtils.removeExtension(FileUtils.getFileName(outputFilePath))) + "</name>");
        }
        textWriter.println("\t<atom:author><atom:name>Locus (Android)</atom:name></atom:author>");
        // Flushing puts the whole header into destFile, so the length read next is the offset
        // where isAvailable inserts styles; with unflushed text the offset would fall short.
        textWriter.flush();

        m_fileLength = new File(destFile.getAbsolutePath()).length();
        m_compressed = compressed;
        m_outputPath = destFile.getAbsolutePath();
        m_withTimestamps = withTimestamps;
        m_onlyManeuvers = onlyManeuvers;

        // prepare styles cache
        m_iconCache = new HashMap<>();
        m_trackStyles = new HashMap<>();

        // Only when replace and compressed are both set do attachments and icons go to files/
        // inside the export directory. This matches the files/ prefix that buildIconStyle
        // hard-codes into icon hrefs.
        if (replace && compressed) {
            attachmentsDir = new File(m_exportDir, "files");
            attachmentsPrefix = "files/";

            // create temp directory for exporting
            FileUtils.ensureDirectory(m_exportDir);
        }
    }

    /**
     * Appends a single KML extended data block for an address field when present.
     *
     * @param b     preallocated output builder.
     * @param point source geo data providing address fields.
     * @param value field identifier that should be exported.
     */
    public static void appendAddressField(StringBuilder b, GeoData point, String value) {
        // Both stay null for an identifier outside the five cases, so nothing is appended for it.
        String fieldValue = null;
        String fieldLabel = null;
        switch (value) {
            case "locus_address_street":
                // Each case reads its own numbered field of the geo data and pairs it with a
                // localized label.
                fieldValue = point.b(50);
                fieldLabel = ResourceUtils.getStringRes(R.string.street);
                break;
            case "locus_address_city":
                fieldValue = point.b(51);
                fieldLabel = ResourceUtils.getStringRes(R.string.city);
                break;
            case "locus_address_region":
                fieldValue = point.b(52);
                fieldLabel = ResourceUtils.getStringRes(R.string.region);
                break;
            case "locus_address_psc":
                fieldValue = point.b(53);
                fieldLabel = ResourceUtils.getStringRes(R.string.post_code);
                break;
            case "locus_address_country":
                fieldValue = point.b(54);
                fieldLabel = ResourceUtils.getStringRes(R.string.country);
                break;
        }

        // An empty or missing value writes nothing, and an empty label only drops displayName. A
        // city value "Brno" yields a Data block named locus_address_city holding
        // <value>Brno</value>.
        if (StringUtils.isNotEmpty(fieldValue)) {
            b.append("\t\t").append("<Data name=\"").append(value).append("\">\n");
            if (StringUtils.isNotEmpty(fieldLabel)) {
                b.append("\t\t\t").append("<displayName>").append(AppUtils.escapeXmlText(fieldLabel)).append("</displayName>\n");
            }
            b.append("\t\t\t").append("<value>").append(AppUtils.escapeXmlText(fieldValue)).append("</value>\n");
            b.append("\t\t").append("</Data>\n");
        }
    }

    /** Returns KML extended data with attachments and address fields. */
    public final String buildExtendedData(GeoData geoData) {
        StringBuilder b = new StringBuilder();
        // add attachments
        ArrayList<locus.api.objects.extra.LabelTextContainer> attachList =
                (ArrayList<locus.api.objects.extra.LabelTextContainer>) GeoDataUtils.fixAttachments2(geoData.e, null, false);
        // Each attachment text goes through addAttachment, and only a non-empty returned path is
        // written, escaped, as an lc:attachment element.
        for (locus.api.objects.extra.LabelTextContainer att : attachList) {
            String pathFixed = addAttachment(att.text);
            if (StringUtils.isNotEmpty(pathFixed)) {
                b.append("\t\t<lc:attachment>" + AppUtils.escapeXmlText(pathFixed) + "</lc:attachment>\n");
            }
        }

        // add addresses
        appendAddressField(b, geoData, "locus_address_street");
        appendAddressField(b, geoData, "locus_address_city");
        appendAddressField(b, geoData, "locus_address_region");
        appendAddressField(b, geoData, "locus_address_country");
        appendAddressField(b, geoData, "locus_address_psc");

        // prepare output
        if (b.length() > 0) {
            return "\t<ExtendedData xmlns:lc=\"https://www.locusmap.app\">\n"
                    + b +"\t</ExtendedData>\n";
        } else {
            return null;
        }
    }

    /**
     * Builds a KML icon style for an embedded bitmap icon.
     *
     * @param iconName         generated icon resource identifier.
     * @param outputIconName   exported icon file name.
     * @param iconStyle        source style.
     * @return XML style block for the icon.
     */
    public static String buildIconStyle(String iconName, String outputIconName,
            GeoDataStyle iconStyle) {
        // The style id is the escaped icon name, which placemarks reference as #name in styleUrl.
        final StringBuilder builder = new StringBuilder("\t<Style id=\"");
        builder.append(AppUtils.escapeXmlText(iconName));
        builder.append("\">\n\t\t<IconStyle>\n\t\t\t<Icon><href>");
        // for the file from compressed KMZ we need to add directory prefix
        builder.append("files/");
        builder.append(outputIconName);
        builder.append("</href></Icon>\n");

        // add hotspot
        if (iconStyle == null || iconStyle.c == null) {
            // Without hotspot data the anchor is the horizontal middle at y 0, both given as
            // fractions of the icon size.
            builder.append("\t\t\t<hotSpot x=\"0.5\" y=\"0.0\" xunits=\"fraction\" yunits=\"fraction\" />\n");
        } else {
            // Unit names are matched to InsetUnit by name, with FRACTION used when a name has no
            // match.
            InsetUnit xUnits = LooseValueParser.enumValueOfOrDefault(
                    InsetUnit.class, InsetUnit.FRACTION, iconStyle.c.e.xUnits.name());
            InsetUnit yUnits = LooseValueParser.enumValueOfOrDefault(
                    InsetUnit.class, InsetUnit.FRACTION, iconStyle.c.e.yUnits.name());
            // The x value passes through MiscUtilsKt.builderWithDouble together with the
            // surrounding tag fragments, and y is appended directly after it.
            builder.append(MiscUtilsKt.builderWithDouble(
                    "\t\t\t<hotSpot x=\"", "\" y=\"", (double) iconStyle.c.e.x)
                    .append(iconStyle.c.e.y).append("\" xunits=\""));
            String resolvedLine;
            // The ordinal of the resolved unit picks the KML keyword, so these cases depend on the
            // declaration order of InsetUnit. Any other ordinal is reported, and the whole method
            // returns null.
            switch (xUnits.ordinal()) {
                case 0: {
                    resolvedLine = "fraction";
                    break;
                }
                case 1: {
                    resolvedLine = "pixels";
                    break;
                }
                case 2: {
                    resolvedLine = "insetPixels";
                    break;
                }
                default: {
                    ErrorReporter.noBranchMatched();
                    return null;
                }
            }
            builder.append(resolvedLine);
            builder.append("\" yunits=\"");
            // The y unit is mapped the same way, with the same null return for an unknown ordinal.
            switch (yUnits.ordinal()) {
                case 0: {
                    resolvedLine = "fraction";
                    break;
                }
                case 1: {
                    resolvedLine = "pixels";
                    break;
                }
                case 2: {
                    resolvedLine = "insetPixels";
                    break;
                }
                default: {
                    ErrorReporter.noBranchMatched();
                    return null;
                }
            }
            builder.append(resolvedLine);
            builder.append("\" />");
            builder.append("\n");
        }

        // finalize styles
        builder.append("\t\t</IconStyle>\n\t</Style>\n");
        return builder.toString();
    }

    /** Formats a location as KML coordinates with optional altitude. */
    public static String formatCoordinates(Location location) {
        // E0 comes first and Z second, both with the precision from AppConstants.getSize(). The
        // value from d() is added with two decimals only when it is non-null, giving "E0,Z" or
        // "E0,Z,d".
        StringBuilder line = new StringBuilder(FormatUtils.formatDecimal(
                location.E0, AppConstants.getSize()));
        line.append(",").append(FormatUtils.formatDecimal(
                location.Z, AppConstants.getSize()));
        if (location.d() != null) {
            line.append(",").append(FormatUtils.formatDecimal(
                    location.d(), 2));
        }
        return line.toString();
    }

    @Override
    public final boolean isAvailable() {
        // check necessity of post process
        StringBuilder styles = new StringBuilder();
        // All collected style blocks are joined; HashMap gives no fixed order, which does not
        // matter because placemarks refer to styles by id.
        for (String key : m_iconCache.keySet()) {
            styles.append(m_iconCache.get(key));
        }
        for (String key : m_trackStyles.keySet()) {
            styles.append(m_trackStyles.get(key));
        }
        String kmlPath = destFile.getAbsolutePath();
        File kmlFile = new File(kmlPath);

        // insert collected styles into the file if needed
        if (styles.length() != 0) {
            // The styles are spliced in by copying the header bytes, then the styles, then
            // everything after the header into a new file.
            BufferedInputStream fisTemp = null;
            BufferedOutputStream fosTemp = null;
            try {
                // create temporary output file
                File outFileTemp = new File(app.common.AppUtils.getDirCache2(
                        StoragePaths.CACHE), "temp.kml");
                // The new file is built as temp.kml in the cache directory and replaces the
                // original only after the full copy.
                FileUtils.createFile3(outFileTemp);
                fisTemp = new BufferedInputStream(new FileInputStream(kmlPath));
                fosTemp = new BufferedOutputStream(new FileOutputStream(outFileTemp));
                long tempLength = m_fileLength;
                int bufferSize = 10240;
                byte[] buffer = new byte[bufferSize];
                int read;
                long sum = 0;
                // toRead is the number of header bytes still missing, and each read asks for at
                // most 1024 bytes although the buffer holds 10240. A 2500-byte header is copied as
                // 1024, 1024 and 452.
                int toRead = (int) (tempLength - sum);
                while (toRead > 0) {
                    if (toRead > 1024) {
                        toRead = 1024;
                    }
                    read = fisTemp.read(buffer, 0, toRead);
                    sum += read;
                    // A negative read means the file ended before the recorded header length;
                    // copying stops there and the styles follow whatever was copied.
                    if (read < 0) {
                        break;
                    }
                    fosTemp.write(buffer, 0, read);
                    toRead = (int) (tempLength - sum);
                }
                // append styles
                fosTemp.write(styles.toString().getBytes("utf-8"));
                // append rest of the file
                StreamUtils.copy(fisTemp, fosTemp, null);
                // The styles were encoded as UTF-8, matching the encoding in the header, and the
                // placemarks and closing tags were copied unchanged behind them.
                fosTemp.flush();

                // we need to close before file re-writing
                MapUtils.closeQuietly2(fisTemp);
                MapUtils.closeQuietly2(fosTemp);
                // The original KML is deleted and temp.kml moved under its name.
                FileUtils.deleteQuietly3(kmlFile, true);
                FileUtils.INSTANCE.moveFile(outFileTemp, kmlFile);
            } catch (Exception e) {
                // Any failure is logged and reported as false, and the KMZ step is never reached.
                Logger.logError(e, "afterCloseAction(), recreate file with styles");
                return false;
            } finally {
                // These closes cover streams still open when an exception interrupted the copy.
                if (fisTemp != null) {
                    MapUtils.closeQuietly2(fisTemp);
                }
                if (fosTemp != null) {
                    MapUtils.closeQuietly2(fosTemp);
                }
            }
        }

        // for normal KML we don't have to do anything more
        if (!m_compressed) {
            return true;
        }

        // if we required compressed KMZ output, we need to zip all files and
        // prepare output path
        File docTempKmlFile = new File(m_exportDir, "doc.kml");
        // Inside the KMZ the main document is doc.kml at the root of the export directory, next to
        // the files/ folder.
        FileUtils.INSTANCE.moveFile(kmlFile, docTempKmlFile);

        // prepare path of KMZ file and delete file if already exists
        String kmzPath = FileUtils.createUniqueFilePath(
                kmlFile.getParentFile().getAbsolutePath(),
                FileUtils.getBaseName(kmlPath), ".kmz", (Boolean) Prefs.miscExportOverwrite.getValue());
        File kmzFile = new File(kmzPath);
        // Any file already at that path is deleted before packing.
        FileUtils.deleteQuietly3(kmzFile, true);

        // create zip
        ZipUtils.packDirectory(m_exportDir, kmzFile);
        // The export directory is removed once its contents are zipped.
        FileUtils.deleteDirectoryByRename(m_exportDir);

        // save path to object
        if (attachmentNames != null) {
            // The base exporter's attachment lists are cleared, as the files they describe were
            // packed and their directory removed.
            attachmentNames.clear();
            attachmentPaths.clear();
        }
        // From here on getOutputPath reports the .kmz path.
        m_outputPath = kmzPath;
        return true;
    }

    @Override
    public final String getOutputPath() {
        return m_outputPath;
    }

    @Override
    public final void flushWriters() {
        // Closes the Document and kml elements opened by the constructor; placemarks written after
        // this would fall outside the kml element.
        textWriter.println("</Document>");
        textWriter.println("</kml>");
    }

    @Override
    public final void writeLocation(int segment, Location location) {
        // Each location becomes one tuple line inside the coordinates element opened by
        // beginSegment.
        textWriter.println("\t\t\t\t" + formatCoordinates(location));
    }

    @Override
    public final void writeWaypointRow(Point point) {
        // when maneuvers are not wanted, skip waypoints that carry
        // a real navigation maneuver
        if (!m_onlyManeuvers) {
            // Only the five listed actions are kept, and any other action returns before anything
            // is written; with m_onlyManeuvers set, this filter is not applied.
            locus.api.objects.extra.PointRteAction routeAction = locus.api.objects.extra.PointRteAction.UNDEFINED;
            if (point != null) {
                routeAction = LocusUtils.getNavManeuver(point);
            }
            if (routeAction != locus.api.objects.extra.PointRteAction.UNDEFINED &&
                    routeAction != locus.api.objects.extra.PointRteAction.NO_MANEUVER &&
                    routeAction != locus.api.objects.extra.PointRteAction.NO_MANEUVER_NAME_CHANGE &&
                    routeAction != locus.api.objects.extra.PointRteAction.ENTER_STATE &&
                    routeAction != locus.api.objects.extra.PointRteAction.PASS_PLACE) {
                return;
            }
        }

        // The description starts as the text of field 30 and is replaced when skipEmpty is set.
        String description = point.b(30);
        String iconName = null;
        // Icons and description files are gathered only for KMZ output, so plain KML placemarks
        // get no styleUrl.
        if (m_compressed) {
            if ((point.f != null) && (locus.api.objects.extra.GeoDataStyles.getIconBitmap(point
                    .f) != null)) {
                // resolve name of icon and load bitmap
                Bitmap iconBitmap = locus.api.objects.extra.GeoDataStyles.getIconBitmap(point.f);
                // The icon name falls back from the geo name to the style's a() value and then to
                // the bitmap's hash code.
                iconName = LocusUtils.getGeoName(point);
                if (TextUtils.isEmpty(iconName)) {
                    iconName = point.f.a();
                }
                if (TextUtils.isEmpty(iconName)) {
                    iconName = String.valueOf(iconBitmap.hashCode());
                }
                // inline image data are replaced by their hash
                if (StringUtils2.startsWith(iconName, "data:image/", false)) {
                    // A data: URI name is replaced by its hash code, turning a long inline string
                    // into a short value usable as file name and style id.
                    iconName = String.valueOf(iconName.hashCode());
                }
                // m_iconCache is keyed by icon name, so each name is saved and styled once. A
                // later point with the same name but another bitmap reuses the first file.
                if (!m_iconCache.containsKey(iconName)) {
                    // save icon if not exists
                    String outputIconName = FileUtils.sanitizeFileName(iconName);
                    // The sanitized name gets .png unless it already ends with it in any case:
                    // flag becomes flag.png, while Flag.PNG stays.
                    if (!outputIconName.toLowerCase().endsWith(".png")) {
                        outputIconName += ".png";
                    }
                    File outputIcon = new File(attachmentsDir, outputIconName);
                    // The bitmap is re-encoded as PNG into attachmentsDir, whose files/ prefix
                    // buildIconStyle assumes.
                    FileUtils.INSTANCE.saveBytesToFile(outputIcon, BitmapHelper.getBitmapAsPngBytes(iconBitmap));
                    // save icon style for later insertion into doc.kml
                    String key = iconName;
                    String iconStyle = buildIconStyle(iconName, outputIcon.getName(),
                            point.f);
                    m_iconCache.put(key, iconStyle);
                }
            } else if (ConfigFactory.isInDatabase(point)) {
                // use icon of the point's folder
                final long groupId = ConfigFactory.getPointsDatabase().getItemFolderId(point.a);
                String groupIconName = null;
                Folder folder = ((AppBase) AppContextHolder.getApp()).getFolder(groupId);
                if (folder != null) {
                    groupIconName = folder.getIcon();
                }
                Bitmap iconBitmap = IconLoader.getIcon2(groupIconName, null, true);
                // When the folder icon cannot be loaded, iconName stays null and the placemark
                // gets no styleUrl.
                if (iconBitmap != null) {
                    iconName = groupIconName;
                    if (!m_iconCache.containsKey(iconName)) {
                        // save icon if not exists
                        String outputIconName = FileUtils
                                .sanitizeFileName(iconName);
                        if (!outputIconName.toLowerCase().endsWith(".png")) {
                            outputIconName += ".png";
                        }
                        File outputIcon = new File(attachmentsDir, outputIconName);
                        // Folder icons have no source style, so buildIconStyle writes the default
                        // hotspot.
                        String key = iconName;
                        FileUtils.INSTANCE.saveBytesToFile(outputIcon, BitmapHelper.getBitmapAsPngBytes(
                                iconBitmap));
                        // save icon style for later insertion into doc.kml
                        String iconStyle = buildIconStyle(iconName, outputIcon.getName(),
                                null);
                        m_iconCache.put(key, iconStyle);
                    }
                }
            }

            if (!TextUtils.isEmpty(description)) {
                // for case when description is not empty, search for all
                // files in description
                String searchRootPath = point.b(32);
                // Field 32 gives the directory that src paths in the description are relative to;
                // without it nothing is copied.
                ArrayList<String> fileNames = new ArrayList<>();
                try {
                    // prepare search string
                    String search = "\\.*src=\"(\\S+)\"\\.*";
                    // Each src="..." value up to its closing quote is collected, so <img
                    // src="pics/a.jpg"> yields pics/a.jpg. The \.* parts match only literal dots
                    // and may match nothing.
                    Pattern pattern = Pattern.compile(search,
                            Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.UNICODE_CASE);
                    Matcher matcher = pattern.matcher(description);
                    while (matcher.find()) {
                        fileNames.add(matcher.group(1));
                    }
                } catch (PatternSyntaxException pse) {
                    // An invalid pattern is logged and leaves the list empty, so the copy loop is
                    // skipped.
                    Logger.logError(pse, "getAllFilesInDescription()");
                }

                // copy referenced files into export directory
                if (searchRootPath != null && fileNames.size() > 0) {
                    for (int i = 0, size = fileNames.size(); i < size; i++) {
                        // copy file into destination directory
                        File photoDir = new File(MiscUtilsKt.appendToString(new StringBuilder(),
                                app.locus.util2.LocusUtils.rootPath, searchRootPath));
                        // Each file keeps its relative path inside the export directory, next to
                        // doc.kml, so the src values still resolve inside the KMZ.
                        File photo = new File(photoDir, fileNames.get(i));
                        File photoTarget = new File(m_exportDir, fileNames.get(i));
                        if (photo.exists()) {
                            try {
                                // Both canonical paths must stay inside their base directories, so
                                // entries such as ../x are skipped; files that do not exist are
                                // skipped silently.
                                if (isWithinDir(photoDir, photo) && isWithinDir(m_exportDir, photoTarget)) {
                                    FileUtils.copyFile(FileUtils.INSTANCE, photo, photoTarget);
                                }
                            } catch (IOException ie) {
                                // A failed copy is logged and the remaining files are still
                                // processed.
                                Logger.logError(ie, "writePointPrivate() - copy photo");
                            }
                        }
                    }
                }
            }
        }

        // With skipEmpty, the full HTML description is rebuilt from the point, attachments
        // included. Otherwise appendAttachments gets a builder that is not kept, so it adds
        // nothing to the description text.
        if (skipEmpty) {
            // build description
            description = DescriptionBuilder.buildHtmlDescription(point, "black",
                    true, attachmentsDir, attachmentsPrefix,
                    ((PrefString) PrefsExpert.INSTANCE.getGeneralPref22().getValue()).getInt());
        } else {
            // append attachments
            ExportAttachments.appendAttachments(point, attachmentsDir, attachmentsPrefix,
                    new StringBuilder(), ((PrefString) PrefsExpert.INSTANCE.getGeneralPref22().getValue()).getInt());
        }

        // prepare placemark
        if (description == null) {
            description = "";
        }
        String name = point.b;
        Location location = point.G0;
        long timestamp = point.c;

        // write placemark header
        textWriter.println("<Placemark>");
        // Placemark children follow in the order name, description as CDATA, styleUrl,
        // ExtendedData, Point and TimeStamp.
        textWriter.println("\t<name>" + AppUtils.escapeXmlText(name) + "</name>");
        if (!TextUtils.isEmpty(description)) {
            textWriter.println("\t<description>" + AppUtils.wrapCData(description) + "</description>");
        }

        // styleUrl refers to the Style that isAvailable later inserts into the header under the
        // same escaped name.
        if (!TextUtils.isEmpty(iconName)) {
            textWriter.println("\t<styleUrl>#" + AppUtils.escapeXmlText(iconName) + "</styleUrl>");
        }

        // write extended data if available
        String dataString = buildExtendedData(point);
        if (StringUtils.isNotEmpty(dataString)) {
            textWriter.print(dataString);
        }

        // write point position
        textWriter.println("\t<Point>");
        textWriter.println("\t\t<coordinates>" + formatCoordinates(location) + "</coordinates>");
        textWriter.println("\t</Point>");

        // add timestamp if required
        if (timestamp == 0) {
            // get time from location
            timestamp = location.Y;
        }
        // A zero point time falls back to the location's Y value. The element appears only if
        // timestamps were requested and the value is positive, formatted in UTC: 86400000 prints
        // 1970-01-02T00:00:00Z.
        if (m_withTimestamps && (timestamp > 0)) {
            textWriter.println("\t<gx:TimeStamp>");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                    Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            textWriter.println("\t\t<when>" + sdf.format(new Date(timestamp)) + "</when>");
            textWriter.println("\t</gx:TimeStamp>");
        }

        // write placemark footer
        textWriter.println("</Placemark>");
    }

    /** Returns true if the file resolves to a location inside the given directory. */
    private static boolean isWithinDir(File dir, File file) throws IOException {
        // Canonical paths resolve .. segments and symbolic links before the comparison.
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/exp2 from matching /data/exp; the
        // directory itself does not count as inside.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    @Override
    public final void writeTrackHeader(String name, String description, Track track) {
        // Tracks get the same description handling as waypoints.
        if (skipEmpty) {
            // build complete description
            description = DescriptionBuilder.buildHtmlDescription(track, "black",
                    true, attachmentsDir, attachmentsPrefix,
                    ((PrefString) PrefsExpert.INSTANCE.getGeneralPref22().getValue()).getInt());
        } else {
            // append attachments
            ExportAttachments.appendAttachments(track, attachmentsDir, attachmentsPrefix,
                    new StringBuilder(), ((PrefString) PrefsExpert.INSTANCE.getGeneralPref22().getValue()).getInt());
        }

        // check which type of geometry should we use
        m_polygon = false;
        // Both fields are per-track state, reset here so each track's segment callbacks start
        // fresh.
        m_lineIndex = 0;
        GeoDataStyle style = MapToolkit.getStyleForDraw2(track);
        LineStyle lineStyle = style.e;
        // A line style with G0 set turns the track into a filled polygon instead of lines.
        if (lineStyle.G0) {
            m_polygon = true;
        }

        // generate style for track
        final String styleName = "track" + FormatUtils.formatDecimalEnglish(3, 0, 1 + m_trackStyles.size());
        // The style number is one more than the count of styles collected so far, formatted by
        // formatDecimalEnglish, so each track gets the next free id.
        final StringBuilder styleBuffer = new StringBuilder("\t<Style id=\"");
        styleBuffer.append(AppUtils.escapeXmlText(styleName));
        styleBuffer.append("\">\n");

        // line style
        if (lineStyle.a) {
            // Line appearance is written only when lineStyle.a is set. The width goes to
            // gx:physicalWidth when its unit is METRES and to the plain width element otherwise.
            styleBuffer.append("\t\t<LineStyle>\n\t\t\t<color>");
            styleBuffer.append(AppHelpers.colorToHex(lineStyle.b));
            styleBuffer.append("</color>\n");

            if (lineStyle.Z == DistanceUnit.METRES) {
                styleBuffer.append("\t\t\t<gx:physicalWidth>");
                styleBuffer.append(lineStyle.Y);
                styleBuffer.append("</gx:physicalWidth>\n");
            } else {
                styleBuffer.append("\t\t\t<width>").append(lineStyle.Y);
                styleBuffer.append("</width>\n");
            }
            styleBuffer.append("\t\t</LineStyle>\n");
        }

        // poly style
        if (lineStyle.G0) {
            // Polygons are always filled with colour H0, and the outline flag mirrors whether the
            // line itself is drawn.
            styleBuffer.append("\t\t<PolyStyle>\n\t\t\t<color>");
            styleBuffer.append(AppHelpers.colorToHex(lineStyle.H0));
            styleBuffer.append("</color>\n");
            styleBuffer.append("\t\t\t<fill>1</fill>\n");
            styleBuffer.append("\t\t\t<outline>").append(lineStyle.a ? 1 : 0);
            styleBuffer.append("</outline>\n");
            styleBuffer.append("\t\t</PolyStyle>\n");
        }

        styleBuffer.append("\t</Style>\n");
        // The style is only stored at this point; isAvailable later places it in the header, ahead
        // of the placemark that references it.
        m_trackStyles.put(styleName, styleBuffer.toString());

        // write track header
        textWriter.println("<Placemark>");
        textWriter.println("\t<name>" + AppUtils.escapeXmlText(name) + "</name>");
        if (!TextUtils.isEmpty(description)) {
            textWriter.println("\t<description>" + AppUtils.wrapCData(description) + "</description>");
        }
        if (!TextUtils.isEmpty(styleName)) {
            textWriter.println("\t<styleUrl>#" + AppUtils.escapeXmlText(styleName) + "</styleUrl>");
        }

        // write track extended data
        String dataString = buildExtendedData(track);
        if (StringUtils.isNotEmpty(dataString)) {
            textWriter.print(dataString);
        }

        // write track type header
        if (!m_polygon) {
            // Line tracks use a MultiGeometry holding one LineString per segment. Polygon tracks
            // open a tessellated Polygon whose ring the first beginSegment opens.
            textWriter.println("\t<MultiGeometry>");
        } else {
            textWriter.println("\t<Polygon>");
            textWriter.println("\t\t<tessellate>1</tessellate>");
        }
    }

    @Override
    public final void writeTrackFooter() {
        // write last part of polygon if needed
        if (m_polygon) {
            // Closes the single outer ring opened by the first segment, because endSegment writes
            // nothing in polygon mode.
            textWriter.println("\t\t\t\t</coordinates>");
            textWriter.println("\t\t\t</LinearRing>");
            textWriter.println("\t\t</outerBoundaryIs>");
        }

        // write track type footer
        if (!m_polygon) {
            textWriter.println("\t</MultiGeometry>");
        } else {
            textWriter.println("\t</Polygon>");
        }
        // write track footer
        textWriter.println("</Placemark>");
    }

    @Override
    public final void beginSegment(Location firstPoint) {
        // The counter is incremented before use, so the first segment of a track sees 1.
        m_lineIndex++;
        if (!m_polygon) {
            textWriter.println("\t\t<LineString>");
            textWriter.println("\t\t\t<coordinates>");
        } else {
            // Later segments in polygon mode open nothing, so their locations continue the same
            // coordinate list of the outer ring.
            if (m_lineIndex == 1) {
                textWriter.println("\t\t<outerBoundaryIs>");
                textWriter.println("\t\t\t<LinearRing>");
                textWriter.println("\t\t\t\t<coordinates>");
            }
        }
    }

    @Override
    public final void endSegment() {
        // end track segment
        if (!m_polygon) {
            // Closes the LineString that beginSegment opened for this segment.
            textWriter.println("\t\t\t</coordinates>");
            textWriter.println("\t\t</LineString>");
        }
    }
}
