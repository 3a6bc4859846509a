/*
 * Converts between coordinate pairs and Open Location Codes. parseCoordinates decodes a code
 * through AppUtils and returns the centre of its area as {longitude, latitude}. projectToDisplay
 * encodes such a pair back into a code of length 12 or 10, chosen by the high-precision units
 * preference.
 */
package app.coords;

import app.coordinate.FormatRenderer;
import app.holder.AppUtils;
import com.google.openlocationcode.OpenLocationCode;
import locus.api.objects.extra.Location;

public final class CoordinateConverter extends FormatRenderer {
    public static final CoordinateConverter INSTANCE = new CoordinateConverter();

    @Override
    public final double[] parseCoordinates(String str) {
        OpenLocationCode.CodeArea parseCoordinates = AppUtils.parseCoordinates(str);
        if (parseCoordinates != null) {
            Location centerLocation = AppUtils.getCenterLocation(parseCoordinates);
            return new double[]{centerLocation.getLongitude(), centerLocation.getLatitude()};
        }
        // Input that does not parse gives a zero-filled pair instead of null.
        return new double[2];
    }

    @Override
    public final Object projectToDisplay(double[] dArr) {
        // Index 1 is latitude and index 0 longitude, the same order parseCoordinates returns.
        String str = new OpenLocationCode(dArr[1], dArr[0], ((Boolean) com.dradenia.android.library.mapCore.settings.PrefsMco.getPREF_UNITS_COO_HIGH_PRECISION().getValue()).booleanValue() ? 12 : 10).getCode();
        return str == null ? "" : str;
    }
}
