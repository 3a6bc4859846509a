/*
 * Converts longitude/latitude pairs (index 0 longitude, index 1 latitude) to and from three
 * reference texts chosen by mode: 0 for GEOREF, 1 for MGRS and 2 for UTM. projectToDisplay and
 * parseCoordinates switch on mode to the formatters and parsers below. UTM and MGRS project
 * between EPSG 4326 and the northern UTM zone code 32600 + zone, and when formatting the zone
 * comes from longitude. Mode 2 draws a dedicated UTM editor and has no text parser; the other
 * modes use FormatRenderer's text field.
 */
package app.coordinate;

import runtime.ComposerUtils;
import app.compose4.CoordinateInputKt;
import app.context.FormatUtils;
import app.crs.Utm;
import app.locus.ui.CrsTransforms;
import app.locus.ui.ProjTransformer;
import com.dradenia.android.library.mapCore.settings.PrefsMco;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CoordinateFormat extends FormatRenderer {
    public static final CoordinateFormat GEOREF = new CoordinateFormat(0);
    public static final CoordinateFormat MGRS = new CoordinateFormat(1);
    public static final String[] COLUMN_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public static final String[] ROW_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R",
            "S", "T", "U", "V"};
    public static final CoordinateFormat UTM = new CoordinateFormat(2);
    public final int mode;

    public CoordinateFormat(int i) {
        this.mode = i;
    }

    /**
     * Appends the code point base + offset: base 65 with offset 9 gives 'J', base 48 gives digits
     * and base 97 gives lowercase letters.
     */
    public static void appendChar(StringBuilder sb, int base, int offset) {
        sb.append(Character.toChars(base + offset));
    }

    /**
     * d is longitude and d2 latitude: the zone comes from d and the band from d2, and the text
     * reads zone, band, space, easting, separator, northing.
     */
    public static String formatUtm(double d, double d2, Precision precision, String separator) {
        int digits = precision.digits;
        int zoneNum = Utm.getZoneNumber(d);
        StringBuilder append = new StringBuilder().append(zoneNum).append(Utm.getLatitudeBand(d2)).append(" ");
        double[] forward2d = CrsTransforms.getTransform(4326, 32600 + zoneNum).forward2d(d, d2);
        double easting = forward2d[0];
        double northing = forward2d[1];
        // false northing for the southern hemisphere
        if (northing < 0.0d) {
            northing += 1.0E7d;
        }
        int i = ((Boolean) PrefsMco.getPREF_UNITS_COO_HIGH_PRECISION().getValue()).booleanValue() ? 2 : 0;
        String formatDecimalEnglish = FormatUtils.formatDecimalEnglish(7, i, easting);
        // Below HIGH only the leading precision.digits characters are kept, 3 for LOW and 5 for
        // MEDIUM, a prefix cut rather than a rounding; HIGH also keeps any decimals the preference
        // added.
        if (precision != Precision.HIGH) {
            formatDecimalEnglish = formatDecimalEnglish.substring(0, digits);
        }
        StringBuilder append2 = append.append(formatDecimalEnglish).append(separator);
        String formatDecimalEnglish2 = FormatUtils.formatDecimalEnglish(7, i, northing);
        if (precision != Precision.HIGH) {
            formatDecimalEnglish2 = formatDecimalEnglish2.substring(0, digits);
        }
        return append2.append(formatDecimalEnglish2).toString();
    }

    public static String formatMgrs(double[] ds, boolean html) {
        double lat = ds[1];
        String zonePrefix = "";
        // MGRS is defined only between 80S and 84N
        if (!(lat < -80.0) && !(lat > 84.0)) {
            int zone = Utm.getZoneNumber(ds[0]);
            ProjTransformer transformer = CrsTransforms.getTransform(4326, 32600 + zone);
            double[] projected = transformer.forward(ds);
            double easting = projected[0];
            double[] rounded = {easting, projected[1]};
            // Pads single-digit zones so that zone, band and the two square letters always fill
            // the five characters split off below.
            if (zone < 10) {
                zonePrefix = "0";
            }
            rounded[0] = Math.rint(easting);
            rounded[1] = Math.rint(rounded[1]);
            double pow = Math.pow(10.0, 0.0);
            double eastingRounded = rounded[0];
            double eastingRest = eastingRounded % 100000.0;
            double northingRest = 99999.0;
            long eastingDigits = (long) ((eastingRest >= 99999.5 ? 99999.0 : eastingRest) / pow);
            int zoneIndex = zone - 1;
            // Columns cycle through three sets of eight across zones, starting at 1, 9 or 17: zone
            // 33 with easting 512345 gives 5 + 17 - 1 = 21, which is letter W.
            int columnStart = zoneIndex % 3 * 8 + 1;
            int column = (int) (Math.floor(eastingRounded / 100000.0) + columnStart - 1.0);
            double northingRounded = rounded[1];
            double northingMod = northingRounded % 100000.0;
            if (!(northingMod >= 99999.5)) {
                northingRest = northingMod;
            }
            // A negative northing leaves a negative remainder, which is wrapped into 0..99999:
            // -1234567 gives -34567, then 65433.
            long northingDigits = (long) ((northingRest < 0.0 ? northingRest + 100000.0 : northingRest) / pow);
            // Even zone numbers start rows five letters later than odd ones, the shift that
            // parseMgrs removes.
            double rowOffset = zoneIndex % 2 * 5 + 1;
            int rowValue = (int) ((Math.floor(northingRounded / 100000.0) + rowOffset) % 20.0);
            // Keeps rows in 1..20 when the modulo gives 0 or a negative value: in zone 33,
            // northing 5412345 gives (54 + 1) % 20 = 15, letter Q; northing -1234567 gives (-13 +
            // 1) % 20 = -12, then 8, letter H.
            int row = rowValue < 1 ? rowValue + 20 : rowValue;
            String band = Utm.getLatitudeBand(ds[1]);
            String columnLetter = COLUMN_LETTERS[column - 1];
            String rowLetter = ROW_LETTERS[row - 1];
            String eastingText = String.valueOf(eastingDigits);
            if (eastingText.length() <= 5) {
                for (int length = eastingText.length(); length < 5; length++) {
                    eastingText = "0".concat(eastingText);
                }
            }
            String northingText = String.valueOf(northingDigits);
            if (northingText.length() <= 5) {
                for (int length = northingText.length(); length < 5; length++) {
                    northingText = "0".concat(northingText);
                }
            }
            String reference = zonePrefix + zone + band + columnLetter + rowLetter + eastingText + northingText;
            if (reference.length() == 0) {
                return reference;
            }
            StringBuilder builder = new StringBuilder();
            // Separates the 100 km square from the two digit halves: 33UWQ1234512345 becomes 33UWQ
            // 12345 12345.
            if (reference.length() > 5) {
                builder.append(reference.substring(0, 5));
                builder.append(html ? "<br />" : " ");
                String digits = reference.substring(5);
                builder.append(digits.substring(0, digits.length() / 2));
                builder.append(" ");
                builder.append(digits.substring(digits.length() / 2));
            } else {
                builder.append(reference);
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public void renderLabel(double d, double d2, boolean enabled, kotlin.jvm.functions.Function1 onValueChange, androidx.compose.runtime.Composer composer, int i) {
        // Only mode 2 gets its own Compose editor; the other modes draw the base class's text
        // field.
        switch (this.mode) {
            case 2: {
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                composerImpl.startRestartGroup(774897916);
                // Each parameter adds a changed or unchanged flag to the dirty mask, on top of the
                // caller's bits in i: 4 or 2 for d, 32 or 16 for d2, 256 or 128 for enabled, and
                // 2048 or 1024 for onValueChange.
                int dirty = i | (composerImpl.changed(d) ? 4 : 2) | (composerImpl.changed(d2) ? 32 : 16)
                        | (composerImpl.changed(enabled) ? 256 : 128) | (composerImpl.changedInstance(onValueChange) ? 2048 : 1024);
                // The mask 0x493 keeps bit 0 and the four unchanged flags. It equals 1170 (2 + 16
                // + 128 + 1024) only when the combined flags show every parameter unchanged and
                // bit 0 is clear.
                if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x493) != 1170)) {
                    CoordinateInputKt.UtmCoordinateEditor(d, d2, enabled, onValueChange, composerImpl, dirty & 0x1ffe);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
                if (scope != null) {
                    // Registers a callback built from the same arguments so that this group can be
                    // recomposed on its own.
                    scope.updateScope(new ProjectionCallback(this, d, d2, enabled, onValueChange, i, 2));
                }
                return;
            }
            default:
                super.renderLabel(d, d2, enabled, onValueChange, composer, i);
                return;
        }
    }

    /**
     * Shifts longitude by 180 and latitude by 90 so both are non-negative, then truncates into
     * ever smaller cells and carries each remainder. The cells are 20° by 10° tiles as uppercase
     * letters, 2° by 1° as digits, 1/12° by 1/24° as lowercase, 1/120° by 1/240° as digits, and
     * 1/2880° by 1/5760° as lowercase. Longitude 13.5, latitude 52.25 gives JO62sg00aa.
     */
    public String formatGeoref(double[] dArr, boolean html) {
        StringBuilder sb = new StringBuilder();
        double lon = dArr[0] + 180;
        double lat = dArr[1] + 90;
        int lonTile = (int) (lon / 20.0d);
        double lonTileRest = lon - (lonTile * 20.0d);
        appendChar(sb, 65, lonTile);
        int latTile = (int) (lat / 10.0d);
        double latTileRest = lat - (latTile * 10.0d);
        appendChar(sb, 65, latTile);
        int lonDegrees = (int) (lonTileRest / 2.0d);
        double lonDegreesRest = lonTileRest - (lonDegrees * 2.0d);
        appendChar(sb, 48, lonDegrees);
        int latDegrees = (int) (latTileRest / 1.0d);
        double latDegreesRest = latTileRest - (latDegrees * 1.0d);
        appendChar(sb, 48, latDegrees);
        int lonMinutes = (int) (lonDegreesRest * 12.0d);
        double lonMinutesRest = lonDegreesRest - ((lonMinutes * 1.0d) / 12.0d);
        appendChar(sb, 97, lonMinutes);
        int latMinutes = (int) (latDegreesRest * 24.0d);
        double latMinutesRest = latDegreesRest - ((latMinutes * 1.0d) / 24.0d);
        appendChar(sb, 97, latMinutes);
        int lonFine = (int) (lonMinutesRest * 120.0d);
        appendChar(sb, 48, lonFine);
        int latFine = (int) (latMinutesRest * 240.0d);
        appendChar(sb, 48, latFine);
        double lonFineRest = lonMinutesRest - ((lonFine * 1.0d) / 120.0d);
        appendChar(sb, 97, (int) (2880.0d * lonFineRest));
        appendChar(sb, 97, (int) ((latMinutesRest - ((latFine * 1.0d) / 240.0d)) * 5760.0d));
        return sb.toString();
    }

    /**
     * Accepts zone, band, column letter, row letter and an even count of 2 to 10 digits, with
     * spaces allowed anywhere. An empty string gives [0, 0], and a non-matching one goes to
     * ThrowHelpers.illegalArgument.
     */
    public double[] parseMgrs(String s) {
        if (s.length() == 0) {
            return new double[2];
        }
        String strReplaceText = kotlin.text.StringsKt.replace(s, " ", "", false);
        // trim leading and trailing control/space characters
        int end = strReplaceText.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            boolean isSpace = strReplaceText.charAt(!startFound ? start : end) <= ' ';
            if (startFound) {
                if (!isSpace) {
                    break;
                }
                end--;
            } else if (isSpace) {
                start++;
            } else {
                startFound = true;
            }
        }
        String str = strReplaceText.substring(start, end + 1);
        Matcher matcher = Pattern.compile("(\\d{1,2})([C-X&&[^IO]])([A-Z&&[^IO]])([A-Z&&[^IO]])(\\d{2,10})").matcher(str);
        if (!matcher.matches()) {
            util.ThrowHelpers.illegalArgument("Invalid MGRS reference (" + str + ")");
            return null;
        }
        int zone = Integer.parseInt(matcher.group(1));
        char band = matcher.group(2).charAt(0);
        char columnLetter = matcher.group(3).charAt(0);
        char rowLetter = matcher.group(4).charAt(0);
        String digits = matcher.group(5);
        int digitsLength = digits.length();
        if (digitsLength % 2 != 0) {
            util.ThrowHelpers.illegalArgument("Invalid MGRS reference (" + str + ")");
            return null;
        }
        int half = digitsLength / 2;
        // Scales short readings up to metres: 4 digits give a factor of 1000, so 33UWQ1234 means
        // 12000 and 34000 within the square.
        int scale = (int) Math.pow(10.0d, 5 - half);
        int easting = Integer.parseInt(digits.substring(0, half)) * scale;
        int northing = Integer.parseInt(digits.substring(half)) * scale;
        // The column's place in its set of eight gives the 100 km easting: W is index 20, and 20 %
        // 8 + 1 = 5, so 33UWQ1234512345 gets x = 512345.
        double columnOffset = ("ABCDEFGHJKLMNPQRSTUVWXYZ".indexOf(columnLetter) % 8 + 1) * 100000.0;
        int x = (int) (Math.pow(10.0, 0.0) * easting + columnOffset);
        // Undoes formatMgrs's row shift for even zones; Q in zone 33 stays 14.
        double rowIndex = ("ABCDEFGHJKLMNPQRSTUVWXYZ".indexOf(rowLetter) + 20
                - (zone % 2 == 1 ? 0 : 5)) % 20.0;
        // Chooses the row cycle nearest the band. The band's position times 8 minus 76 (78 for X)
        // is scaled by 100/90 into 100 km units, then rounded to the nearest value congruent to
        // rowIndex modulo 20. Band U is position 16, so 52 becomes 57.78; (57.78 - 14) / 20 rounds
        // to 2, giving 54 rows and y = 5412345.
        double northingOffset = (Math.rint(((band == 'X' ? 78
                : "CDEFGHJKLMNPQRSTUVWXX".indexOf(band) * 8 - 76) * 100.0 / 90.0 - rowIndex) / 20.0)
                * 20.0 + rowIndex) * 100000.0;
        int y = (int) (Math.pow(10.0, 0.0) * northing + northingOffset);
        return CrsTransforms.getTransform(32600 + zone, 4326).forward2d(x, y);
    }

    /**
     * Reverses formatGeoref after uppercasing, so its lowercase letters count from 'A'. It expects
     * 4, 6, 8 or 10 characters and returns the centre of the finest cell read; for example,
     * JJ00aa00aa gives [1/5760, 1/11520].
     */
    private double[] parseGeoref(String str) {
        String upperCase = str.toUpperCase(Locale.ROOT);
        double lonBase = ((upperCase.charAt(0) - 'A') * 20.0d) - 180.0d;
        double latBase = ((upperCase.charAt(1) - 'A') * 10.0d) - 90.0d;
        double lon = ((upperCase.charAt(2) - '0') * 2.0d) + lonBase;
        double lat = ((upperCase.charAt(3) - '0') * 1.0d) + latBase;
        if (upperCase.length() < 5) {
            return new double[]{lon + 1.0d, lat + 0.5d};
        }
        // The constants are 1/24, 1/240 and 1/5760 of a degree; step doubles them for longitude to
        // match formatGeoref's 1/12, 1/120 and 1/2880 cells.
        double step = 2.0d;
        double lonMinutes = ((upperCase.charAt(4) - 'A') * step * 0.041666666666666664d) + lon;
        double latMinutes = ((upperCase.charAt(5) - 'A') * 0.041666666666666664d) + lat;
        if (upperCase.length() < 7) {
            return new double[]{lonMinutes + 0.041666666666666664d, latMinutes + 0.020833333333333332d};
        }
        double lonFine = ((upperCase.charAt(6) - '0') * step * 0.004166666666666667d) + lonMinutes;
        double latFine = ((upperCase.charAt(7) - '0') * 0.004166666666666667d) + latMinutes;
        if (upperCase.length() < 9) {
            return new double[]{lonFine + 0.004166666666666667d, latFine + 0.0020833333333333333d};
        }
        double lonFinest = ((upperCase.charAt(8) - 'A') * step * 1.736111111111111E-4d) + lonFine;
        double latFinest = ((upperCase.charAt(9) - 'A') * 1.736111111111111E-4d) + latFine;
        return new double[]{lonFinest + 1.736111111111111E-4d, latFinest + 8.680555555555556E-5d};
    }

    @Override
    public final Object projectToDisplay(double[] dArr) {
        String strFormatGeoref;
        switch (this.mode) {
            case 0:
                strFormatGeoref = formatGeoref(dArr, false);
                break;
            case 1:
                strFormatGeoref = formatMgrs(dArr, false);
                break;
            default:
                strFormatGeoref = formatUtm(dArr[0], dArr[1], Precision.HIGH, " ");
                break;
        }
        return strFormatGeoref;
    }

    @Override
    public final double[] parseCoordinates(String s) {
        switch (this.mode) {
            case 0:
                return parseGeoref(s);
            case 1:
                return parseMgrs(s);
            default:
                throw new UnsupportedOperationException("UTM text parsing is handled by the entry panel");
        }
    }
}
