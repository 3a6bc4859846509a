/*
 * Turns a GeoData item into a description: an HTML table for points and tracks, or a plain-text
 * summary for a track, with labels taken from string resources and values formatted through
 * FormatUtils. The HTML builder wraps its whole output in desc_gen start and end comments, and
 * wraps any user-written text in desc_user start and end comments. extractUserDescription searches
 * for exactly those markers to pull the user text back out of a stored description, so the marker
 * strings in the two methods must stay identical. A point gets geocache, location, address and
 * link sections as its data allows, while a track gets activity, distance, speed, time, altitude
 * and elevation sections.
 */
package app.description2;

import android.text.TextUtils;

import app.activity5.ActivityRegistry;
import app.util15.MapUtils;
import app.util15.ExportAttachments;
import app.context.CoordinateFormat;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.locus.util2.DateFormats;
import app.compass.calibration.BearingConversion;
import app.net2.HtmlUtils;
import app.description2.DescriptionTable;
import strings.StringUtils;
import kotlin.text.StringsKt;
import app.dialog.MiscUtilsKt;
import app.track4.TrackUtils2;
import ui.units.UnitFormatter;
import app.xml.XmlReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

/**
 * Holds only static methods and no fields, so the builders share no state between calls.
 */
public final class DescriptionBuilder {
    /**
     * Assembles the HTML in one StringBuilder in a fixed order: the start marker, the font and
     * table opening, attachments and user text, the sections for a Point or a Track, and last the
     * closing tags and end marker. color goes into the font tag unescaped. path, suffix and step
     * are passed on to ExportAttachments only when includeExtra is set. A GeoData that is neither
     * a Point nor a Track gets only the attachment and user-text part.
     */
    public static String buildHtmlDescription(GeoData data, String color, boolean includeExtra, File path, String suffix, int step) {
        String description;
        // Calling getClass() on a null reference throws NullPointerException, so this call and the
        // later getClass() calls on resource strings act as null checks.
        data.getClass();
        StringBuilder sb = new StringBuilder();
        // The table is built over sb itself, and the markers and the address and link rows are
        // appended to sb directly, so the order of the calls below is the order of the output.
        DescriptionTable table = new DescriptionTable(sb, 18);
        sb.append("<!-- desc_gen:start -->");
        sb.append("\n");
        sb.append("<font color=\"" + color + "\"><table width=\"100%\">");
        // Collects the attachments and the user text so they are written as one HTML block before
        // any section.
        StringBuilder dsList = new StringBuilder();
        if (includeExtra) {
            ExportAttachments.appendAttachments(data, path, suffix, dsList, step);
        }
        String strDescription = data.b(30);
        if (StringUtils.hasText(strDescription)) {
            // Plain text has its line feeds turned into "<br />" so it keeps its breaks in HTML,
            // while text that HtmlUtils already sees as HTML is kept as it is. For example, "a\nb"
            // is stored as "a<br />b" between the desc_user markers.
            description = "\n<!-- desc_user:start -->\n" + (HtmlUtils.isHtml(strDescription) ? strDescription : Pattern.compile("\n").matcher(strDescription).replaceAll("<br />")) + "\n<!-- desc_user:end -->\n";
        } else {
            description = "";
        }
        // An empty description becomes null here, so nothing is appended for it. A non-empty one
        // always carries its markers and so is never blank.
        if (!(!StringsKt.isBlank(description))) {
            description = null;
        }
        if (description != null) {
            dsList.append(description);
        }
        // added records whether the attachment, user-text or geocache block has been written. The
        // sections that follow put a separator before themselves only when it is set.
        boolean added = false;
        if (!StringsKt.isBlank(dsList)) {
            table.appendHtml(dsList.toString());
            added = true;
        }
        if (data instanceof Point) {
            Point point = (Point) data;
            // The geocache section is written only when the point carries GeocachingData. Its name
            // is shown as a link whose target comes from geocache.a(), and both the target and the
            // text are HTML-encoded.
            GeocachingData geocache = point.H0;
            if (geocache != null) {
                if (added) {
                    table.addSeparator(1);
                }
                table.startSection();
                String string = ResourceUtils.getStringRes(R.string.geocache);
                string.getClass();
                String trackName = TextUtils.htmlEncode(geocache.a());
                String siteName = TextUtils.htmlEncode(geocache.b);
                table.addRow(string, "<a href=\"" + trackName + "\">" + siteName + "</a>");
                String string2 = ResourceUtils.getStringRes(R.string.size);
                string2.getClass();
                table.addRow(string2, geocache.b());
                String string3 = ResourceUtils.getStringRes(R.string.waypoints);
                string3.getClass();
                // The waypoint and trackable rows show only the sizes of the two lists, not their
                // contents.
                table.addRow(string3, String.valueOf(geocache.S0.size()));
                String string4 = ResourceUtils.getStringRes(R.string.trackables);
                string4.getClass();
                table.addRow(string4, String.valueOf(geocache.R0.size()));
                // The notes row is left out when T0 is an empty string.
                if (geocache.T0.length() > 0) {
                    String string5 = ResourceUtils.getStringRes(R.string.notes);
                    string5.getClass();
                    table.addRow(string5, TextUtils.htmlEncode(geocache.T0));
                }
                table.endSection();
                added = true;
            }
            Location location = point.G0;
            // The location section appears when at least one of the three values checked here is
            // present. Inside it, each row is added only when its own value is non-null, except
            // the created row from location.Y, which is always added.
            if (!(location.d() == null && location.l() == null && location.e((byte) 12) == null)) {
                if (added) {
                    table.addSeparator(1);
                }
                table.startSection();
                // These values come back as Number, so null means the value is absent, and each
                // one is unboxed only after its null check.
                Number alt = location.d();
                if (alt != null) {
                    double altitude = alt.doubleValue();
                    String string6 = ResourceUtils.getStringRes(R.string.altitude);
                    string6.getClass();
                    FormatUtils formatUtils = FormatUtils.INSTANCE;
                    table.addRow(string6, FormatUtils.getAltitudeUnits().formatValue(altitude, true));
                }
                Number speed = location.e((byte) 11);
                if (speed != null) {
                    float speedValue = speed.floatValue();
                    String string7 = ResourceUtils.getStringRes(R.string.speed);
                    string7.getClass();
                    table.addRow(string7, FormatUtils.getSpeedUnits().formatValue(speedValue, true));
                }
                Number bearing = location.e((byte) 12);
                if (bearing != null) {
                    // The bearing is passed through BearingConversion.convertAngle before it is
                    // formatted with the angle units.
                    double bearingValue = BearingConversion.convertAngle(bearing.floatValue(), true, true);
                    String string8 = ResourceUtils.getStringRes(R.string.azimuth);
                    string8.getClass();
                    table.addRow(string8, FormatUtils.getAngleUnits().formatValue(bearingValue, true));
                }
                Number accuracy = location.e((byte) 13);
                if (accuracy != null) {
                    float accuracyValue = accuracy.floatValue();
                    String string9 = ResourceUtils.getStringRes(R.string.accuracy);
                    string9.getClass();
                    table.addRow(string9, FormatUtils.getAccuracyUnits().formatValue(accuracyValue, true));
                }
                String string10 = ResourceUtils.getStringRes(R.string.created);
                string10.getClass();
                // location.Y is used as milliseconds since the epoch, which is what java.util.Date
                // takes.
                String format = DateFormats.dateTimeFormat.format(new Date(location.Y));
                format.getClass();
                table.addRow(string10, format);
                table.endSection();
            }
            GeoDataExtra pointExtra = point.e;
            // Runs only when the point has extra data with at least one entry. It opens a table
            // section but writes the address and link rows straight into sb, between that start
            // and the endSection at its close.
            if (!(pointExtra == null || pointExtra.a.size() <= 0)) {
                table.startSection();
                StringBuilder addressBuilder = new StringBuilder();
                // The address rows go into a separate builder so they can be dropped as a whole
                // when no address part is present.
                DescriptionTable addressTable = new DescriptionTable(addressBuilder, 18);
                // counts the address parts that were written
                int addressCount = 1;
                // Keys 50 to 54 are read in the order street, city, region, post code, country.
                // Each part is HTML-encoded and added only when non-empty.
                String street = pointExtra.k(50);
                if (!TextUtils.isEmpty(street)) {
                    String streetLabel = ResourceUtils.getStringRes(R.string.street);
                    streetLabel.getClass();
                    addressTable.addRow(streetLabel, TextUtils.htmlEncode(street));
                } else {
                    // Starting at 1 and dropping to 0 here makes the count equal the number of
                    // parts written. With no street and only a city it goes 0 then 1; with nothing
                    // at all it stays 0.
                    addressCount = 0;
                }
                String city = pointExtra.k(51);
                if (!TextUtils.isEmpty(city)) {
                    String cityLabel = ResourceUtils.getStringRes(R.string.city);
                    cityLabel.getClass();
                    addressTable.addRow(cityLabel, TextUtils.htmlEncode(city));
                    addressCount++;
                }
                String region = pointExtra.k(52);
                if (!TextUtils.isEmpty(region)) {
                    String regionLabel = ResourceUtils.getStringRes(R.string.region);
                    regionLabel.getClass();
                    addressTable.addRow(regionLabel, TextUtils.htmlEncode(region));
                    addressCount++;
                }
                String postCode = pointExtra.k(53);
                if (!TextUtils.isEmpty(postCode)) {
                    String postCodeLabel = ResourceUtils.getStringRes(R.string.post_code);
                    postCodeLabel.getClass();
                    addressTable.addRow(postCodeLabel, TextUtils.htmlEncode(postCode));
                    addressCount++;
                }
                String country = pointExtra.k(54);
                if (!TextUtils.isEmpty(country)) {
                    String countryLabel = ResourceUtils.getStringRes(R.string.country);
                    countryLabel.getClass();
                    addressTable.addRow(countryLabel, TextUtils.htmlEncode(country));
                    addressCount++;
                }
                // The address block and its closing separator reach sb only when at least one part
                // was written.
                if (addressCount > 0) {
                    addressTable.addSeparator(2);
                    sb.append(addressBuilder.toString());
                }
                StringBuilder linksBuilder = new StringBuilder();
                // links collects label and URL pairs in the order they will be shown, which is the
                // reverse of the stored order because the loop walks backward.
                ArrayList<locus.api.objects.extra.LabelTextContainer> links = new ArrayList<>();
                GeoDataExtra urlExtra = point.e;
                if (urlExtra != null) {
                    ArrayList<?> urls = urlExtra.j(locus.api.objects.extra.AttachType.URL);
                    // walk the links from the last one to the first one
                    for (int index = urls.size() - 1; index >= 0; index--) {
                        locus.api.objects.extra.LabelTextContainer link = (locus.api.objects.extra.LabelTextContainer) urls.get(index);
                        String url = link.text;
                        String label = link.label;
                        // The prefix checks run on a copy lowercased with Locale.ROOT, so they
                        // ignore case whatever the device locale is. The URL stored in links keeps
                        // its original case.
                        String lowerUrl = url.toLowerCase(Locale.ROOT);
                        lowerUrl.getClass();
                        // When the point has a geocache, links that start with the geocaching.com
                        // prefix given here are left out. Links on points without a geocache, and
                        // links to other addresses, are kept.
                        if (point.H0 == null || !StringsKt.startsWith(lowerUrl, "http://www.geocaching.com/", false)) {
                            if (TextUtils.isEmpty(label)) {
                                if (!StringsKt.startsWith(lowerUrl, "http://", false) && !StringsKt.startsWith(lowerUrl, "https://", false)
                                        && !StringsKt.startsWith(lowerUrl, "www.", false)) {
                                    if (StringsKt.startsWith(lowerUrl, "file://", false)) {
                                        label = ResourceUtils.getStringRes(R.string.file);
                                        label.getClass();
                                        int slashIndex = StringsKt.lastIndexOf(link.text, "/", StringsKt.getLastIndex(link.text), false);
                                        if (slashIndex > 0) {
                                            slashIndex++;
                                            label = label + ": " + url.substring(slashIndex);
                                        }
                                    } else {
                                        label = ResourceUtils.getStringRes(R.string.unknown);
                                        label.getClass();
                                    }
                                } else {
                                    label = ResourceUtils.getStringRes(R.string.web_page);
                                    label.getClass();
                                }
                            }
                            if (StringsKt.startsWith(lowerUrl, "www.", false)) {
                                url = "http://".concat(url);
                            }
                            links.add(new locus.api.objects.extra.LabelTextContainer(label, url));
                        }
                    }
                }
                if (!links.isEmpty()) {
                    // Every link row uses the same url label in its first cell. The second cell
                    // holds whatever getFormattedAsUrl(false) returns for the pair.
                    for (locus.api.objects.extra.LabelTextContainer link : links) {
                        String urlLabel = ResourceUtils.getStringRes(R.string.url);
                        urlLabel.getClass();
                        String linkHtml = link.getFormattedAsUrl(false);
                        linksBuilder.append("<tr><td align=\"left\" valign=\"center\"><small><b>");
                        linksBuilder.append(urlLabel);
                        linksBuilder.append("</b></small></td><td align=\"center\" valign=\"center\">");
                        linksBuilder.append(linkHtml);
                        linksBuilder.append("</td></tr>\n");
                    }
                    // A horizontal rule row ends the link rows and is written only when at least
                    // one link was kept.
                    sb.append(linksBuilder.append("<tr><td colspan=\"2\"><hr></td></tr>").toString());
                }
                table.endSection();
            }
        } else if (data instanceof Track) {
            // A track's statistics are always written, so this separator depends only on whether
            // attachments or user text came first.
            if (added) {
                table.addSeparator(1);
            }
            Track track = (Track) data;
            TrackStats stats = track.L0;
            table.startSection();
            // A K0 of 0 gives no activity row. Any other value has its name looked up from the
            // resource of its ActivityRegistry entry.
            if (track.K0 != 0) {
                String string11 = ResourceUtils.getStringRes(R.string.activity);
                string11.getClass();
                String string12 = ResourceUtils.getStringRes(ActivityRegistry.getActivity2(track.K0).nameRes);
                string12.getClass();
                table.addRow(string11, string12);
            }
            String string13 = ResourceUtils.getStringRes(R.string.distance);
            string13.getClass();
            table.addRow(string13, FormatUtils.getLengthUnits().formatValue(stats.d, true));
            // The created row needs both at least one point and a positive track.c. The text
            // builder uses the time of the first point instead.
            if (track.G0.size() > 0 && track.c > 0) {
                String string14 = ResourceUtils.getStringRes(R.string.created);
                string14.getClass();
                String format2 = DateFormats.dateTimeFormat.format(new Date(track.c));
                format2.getClass();
                table.addRow(string14, format2);
            }
            String string15 = ResourceUtils.getStringRes(R.string.max_speed);
            string15.getClass();
            table.addRow(string15, FormatUtils.getSpeedUnits().formatValue(stats.Y, true));
            String string16 = ResourceUtils.getStringRes(R.string.pace);
            string16.getClass();
            // Pace divides stats.f, scaled down by 1000, by the distance stats.d. With f at
            // 3,600,000 and d at 10,000, the value passed is 0.36. This is double division, so a
            // zero distance gives Infinity or NaN rather than an exception.
            table.addRow(string16, FormatUtils.getPaceUnits().formatValue((((double) stats.f) / 1000.0d) / stats.d, true));
            // TrackUtils2.getTrackValue supplies the area figure, and a result of zero or below
            // gives no row.
            double area = TrackUtils2.getTrackValue(track);
            if (area > 0.0d) {
                String string17 = ResourceUtils.getStringRes(R.string.area);
                string17.getClass();
                table.addRow(string17, FormatUtils.getAreaUnits().formatValue(area, true));
            }
            // The energy row appears only for a positive O0.
            if (track.L0.O0 > 0) {
                String string18 = ResourceUtils.getStringRes(R.string.energy_burned);
                string18.getClass();
                table.addRow(string18, FormatUtils.getEnergyUnits().formatValue(track.L0.O0, true));
            }
            String string19 = ResourceUtils.getStringRes(R.string.points);
            string19.getClass();
            table.addRow(string19, String.valueOf(track.G0.size()));
            table.endSection();
            table.addSeparator(1);
            // This block appears only when the maximum speed stats.Y is positive. In each row, the
            // first value sits under the All heading and the second under the Speed > 0 heading:
            // stats.j(false) and stats.f in the first column, stats.j(true) and stats.X in the
            // second.
            if (stats.Y > 0.0d) {
                table.startSection();
                String string20 = ResourceUtils.getStringRes(R.string.all);
                string20.getClass();
                // The empty first argument is the row label, so this row carries only the two
                // column headings.
                table.addDoubleValueRow("", string20, ResourceUtils.getStringRes(R.string.speed) + " > 0");
                String string21 = ResourceUtils.getStringRes(R.string.average_speed);
                string21.getClass();
                table.addDoubleValueRow(string21, FormatUtils.getSpeedUnits().formatValue(stats.j(false), true), FormatUtils.getSpeedUnits().formatValue(stats.j(true), true));
                String string22 = ResourceUtils.getStringRes(R.string.track_time);
                string22.getClass();
                long j = stats.f;
                CoordinateFormat coordinateFormat = CoordinateFormat.HH_MM_SS;
                // Both durations are formatted with formatDuration in the HH_MM_SS format.
                String stringBuilder3 = FormatUtils.formatDuration(j, coordinateFormat).toString();
                String stringBuilder4 = FormatUtils.formatDuration(stats.X, coordinateFormat).toString();
                table.addDoubleValueRow(string22, stringBuilder3, stringBuilder4);
                table.endSection();
                table.addSeparator(1);
            }
            // stats.k() decides whether the minimum and maximum altitude rows are shown.
            if (stats.k()) {
                table.startSection();
                String string23 = ResourceUtils.getStringRes(R.string.min_altitude);
                string23.getClass();
                table.addRow(string23, FormatUtils.getAltitudeUnits().formatValue(stats.E0, true));
                String string24 = ResourceUtils.getStringRes(R.string.max_altitude);
                string24.getClass();
                table.addRow(string24, FormatUtils.getAltitudeUnits().formatValue(stats.Z, true));
                table.endSection();
                table.addSeparator(1);
            }
            // This last section is always written for a track, with the elevation value in the
            // first column and the distance in the second. The flat row has a fixed 0 as its
            // elevation value.
            table.startSection();
            String string25 = ResourceUtils.getStringRes(R.string.elevation);
            string25.getClass();
            String string26 = ResourceUtils.getStringRes(R.string.distance);
            string26.getClass();
            table.addDoubleValueRow("", string25, string26);
            String string27 = ResourceUtils.getStringRes(R.string.uphill);
            string27.getClass();
            table.addDoubleValueRow(string27, FormatUtils.getAltitudeUnits().formatValue(stats.I0, true), FormatUtils.getAltitudeUnits().formatValue(stats.H0, true));
            String string28 = ResourceUtils.getStringRes(R.string.downhill);
            string28.getClass();
            table.addDoubleValueRow(string28, FormatUtils.getAltitudeUnits().formatValue(stats.K0, true), FormatUtils.getAltitudeUnits().formatValue(stats.J0, true));
            String string29 = ResourceUtils.getStringRes(R.string.flat);
            string29.getClass();
            table.addDoubleValueRow(string29, FormatUtils.getAltitudeUnits().formatValue(0.0d, true), FormatUtils.getAltitudeUnits().formatValue(stats.F0, true));
            table.endSection();
        }
        // strip control characters except line breaks and tabs
        return MiscUtilsKt.replaceAllMatches("[\\p{Cntrl}&&[^\r\n\t]]", MiscUtilsKt.appendToString(sb, "</table></font>\n", "<!-- desc_gen:end -->"), "");
    }

    /**
     * Shortcut with black text, no path or suffix, and step 0. includeExtra is taken from the bit
     * with value 4 in extra: 5 turns it on (5 & 4 = 4), and 3 leaves it off (3 & 4 = 0).
     */
    public static String buildDefaultHtmlDescription(GeoData data, int extra) {
        return buildHtmlDescription(data, "black", (extra & 4) != 0, null, null, 0);
    }

    /**
     * Gets the user's own text back from a stored description. Text that is not wrapped in the
     * generated markers is treated as user text and returned whole, trimmed.
     */
    public static final String extractUserDescription(XmlReader reader, String description) {
        reader.getClass();
        // The description element's content as XmlReader gives it (getInnerXml, as the KML
        // placemark reads its "description"); description names the element.
        String str = reader.getInnerXml(description);
        // An empty element returns "" before the trim loop runs.
        if (str.length() == 0) {
            return "";
        }
        // The loop trims characters at or below the space character from both ends. It first moves
        // startIndex forward to the first other character, then moves endIndex back. For "  x " it
        // stops with startIndex 2 and endIndex 2, giving "x". For text made only of such
        // characters, startIndex passes endIndex and the result is empty.
        boolean startFound = false;
        int endIndex = str.length() - 1;
        int startIndex = 0;
        while (startIndex <= endIndex) {
            boolean match = str.charAt(!startFound ? startIndex : endIndex) <= ' ';
            if (!startFound) {
                if (!match) {
                    startFound = true;
                } else {
                    startIndex++;
                }
            } else {
                if (!match) {
                    break;
                }
                endIndex--;
            }
        }
        String trimmed = str.subSequence(startIndex, endIndex + 1).toString();
        // Both generated markers must sit at the very ends of the trimmed text. Text with only one
        // of them, or with other content outside them, is returned unchanged.
        if (!StringsKt.startsWith(trimmed, "<!-- desc_gen:start -->", false) || !StringsKt.endsWith(trimmed, "<!-- desc_gen:end -->", false)) {
            return trimmed;
        }
        // A missing start marker, a missing end marker (index -1), or an end marker before the
        // start marker all give "", meaning the generated description held no user text.
        int searchUser = StringsKt.indexOf(trimmed, "<!-- desc_user:start -->", 0, false);
        int endUser = StringsKt.indexOf(trimmed, "<!-- desc_user:end -->", 0, false);
        if (searchUser < 0 || searchUser >= endUser) {
            return "";
        }
        // The user text begins right after the start marker. It is trimmed again in the same way,
        // because buildHtmlDescription puts a line feed on each side of it.
        int searchUser2 = searchUser + "<!-- desc_user:start -->".length();
        String user = trimmed.substring(searchUser2, endUser);
        boolean startFound2 = false;
        int endIndex2 = user.length() - 1;
        int startIndex2 = 0;
        while (startIndex2 <= endIndex2) {
            boolean match2 = user.charAt(!startFound2 ? startIndex2 : endIndex2) <= ' ';
            if (!startFound2) {
                if (!match2) {
                    startFound2 = true;
                } else {
                    startIndex2++;
                }
            } else {
                if (!match2) {
                    break;
                }
                endIndex2--;
            }
        }
        String uu = user.subSequence(startIndex2, endIndex2 + 1).toString();
        // Only text that HtmlUtils reports as HTML made of breaks only is turned back into plain
        // text, undoing the "<br />" conversion done when building. So "a<br />b" comes back as
        // "a\nb", while other HTML is returned as it is.
        if (!HtmlUtils.isHtml(uu) || !HtmlUtils.isBreaksOnly(uu)) {
            return uu;
        }
        String replaceAll = MiscUtilsKt.replaceAllMatches("<br />", uu, "\n");
        replaceAll.getClass();
        return replaceAll;
    }

    /**
     * Builds a plain-text summary with one "label - value" line per item, starting with the
     * track's own description when it has one.
     */
    public static String buildTextDescription(Track track) {
        Track track2 = track;
        TrackStats stats = track2.L0;
        StringBuilder strDescription = new StringBuilder();
        String desc = track2.b(30);
        if (desc != null) {
            strDescription.append(desc);
            strDescription.append("\n");
        }
        Date date = new Date();
        // The created time is that of the first point, with the current time as the fallback for a
        // track with no points.
        date.setTime(track2.G0.size() > 0 ? ((Location) track2.G0.get(0)).Y : System.currentTimeMillis());
        strDescription.append(ResourceUtils.getStringRes(R.string.distance));
        strDescription.append(" - ");
        FormatUtils formatUtils = FormatUtils.INSTANCE;
        strDescription.append(FormatUtils.getLengthUnits().formatValue(stats.d, true));
        strDescription.append("\n");
        strDescription.append(ResourceUtils.getStringRes(R.string.points));
        strDescription.append(" - ");
        strDescription.append(track2.G0.size());
        strDescription.append("\n");
        if (track2.G0.size() > 0) {
            strDescription.append(ResourceUtils.getStringRes(R.string.created));
            strDescription.append(" - ");
            strDescription.append(DateFormats.dateTimeFormat.format(date));
            strDescription.append("\n");
        }
        strDescription.append(ResourceUtils.getStringRes(R.string.max_speed));
        strDescription.append(" - ");
        strDescription.append(FormatUtils.getSpeedUnits().formatValue(stats.Y, true));
        strDescription.append("\n");
        // The area and altitude lines follow the same conditions as in the HTML builder: a
        // positive area value and stats.k().
        double area = TrackUtils2.getTrackValue(track);
        if (area > 0.0d) {
            strDescription.append(ResourceUtils.getStringRes(R.string.area));
            strDescription.append(" - ");
            strDescription.append(FormatUtils.getAreaUnits().formatValue(area, true));
            strDescription.append("\n");
        }
        if (stats.k()) {
            strDescription.append(ResourceUtils.getStringRes(R.string.min_altitude));
            strDescription.append(" - ");
            strDescription.append(FormatUtils.getAltitudeUnits().formatValue(stats.E0, true));
            strDescription.append("\n");
            strDescription.append(ResourceUtils.getStringRes(R.string.max_altitude));
            strDescription.append(" - ");
            strDescription.append(FormatUtils.getAltitudeUnits().formatValue(stats.Z, true));
            strDescription.append("\n");
        }
        StringBuilder sb = strDescription;
        // Control characters other than carriage return, line feed and tab are removed with the
        // same pattern as at the end of the HTML builder. This text has no markers, so
        // extractUserDescription would treat all of it as user text.
        return MiscUtilsKt.replaceAllMatches("[\\p{Cntrl}&&[^\r\n\t]]", sb.toString(), "");
    }
}
