/*
 * Works out which point to share and prepares text for it. The point comes from the saved-state
 * key "point"; failing that, from an address lookup at the map camera's location; failing that, a
 * blank-named point is built at that location. A center point is also looked up at the chosen
 * point's location, and an editable address field is seeded with the point's name or, if it has
 * none, its formatted coordinates. geohashLink and googleMapsLink build share URLs from the
 * point's location when they are called.
 */
package app.share2;

import androidx.lifecycle.SavedStateHandle;
import app.connectivity.StringUtils;
import app.context.FormatUtils;
import app.dialog.EventViewModel;
import app.dispatch20.PathUtils;
import app.form.StringValidator;
import app.geo.intent.PointUtils;
import app.geocode.AddressLookup;
import app.geohash.Geohash;
import app.locus.ui.CoordinateFormat;
import app.locus.ui.CoordinateFormats;
import app.locus.util2.LocusUtils;
import app.coordprefs.CoordPrefs;
import kotlin.text.CharsKt;
import java.util.BitSet;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import okhttp3.HttpUrl;

public final class ShareLocationViewModel extends EventViewModel {
    public final StringValidator addressInfo;
    public final Point centerPoint;
    public final Point point;

    public ShareLocationViewModel(SavedStateHandle state) {
        super();
        // Throws NullPointerException on a null handle before any lookup runs.
        state.getClass();
        Point pointFromSavedState = PointUtils.getPointFromSavedState(state, "point");
        if (pointFromSavedState == null) {
            Location location = LocusUtils.getMapState().cameraState.getLocation();
            // A null result means no address match, which leads to the blank-named fallback below.
            pointFromSavedState = AddressLookup.getFirstPoint(location.E0, location.Z, 1);
            if (pointFromSavedState == null) {
                pointFromSavedState = new Point("", location);
                PointUtils.applyLocation(pointFromSavedState, location, true, true);
            }
        }
        this.point = pointFromSavedState;
        Location location2 = pointFromSavedState.G0;
        // May be null when the lookup finds nothing; the address branch of ShareFieldSupplier
        // relies on it being set.
        this.centerPoint = AddressLookup.getFirstPoint(location2.E0, location2.Z, 1);
        String address;
        if (StringUtils.hasText(pointFromSavedState.b)) {
            // A named point uses its name passed through PathUtils.join with ", ".
            address = PathUtils.join(pointFromSavedState.b, ", ");
        } else {
            // no name available, describe the point by its formatted coordinates
            Location location3 = pointFromSavedState.G0;
            double latitude = location3.Z;
            double longitude = location3.E0;
            CoordinateFormat format = CoordinateFormats.getFormat(((Number) CoordPrefs.coordinateFormat().getValue()).intValue());
            // If the preference value matches no known format, format 501 is used instead;
            // getClass() throws if that lookup also returns null.
            if (format == null) {
                format = CoordinateFormats.getFormat(501);
                format.getClass();
            }
            // Longitude is passed before latitude, the same order CoordinateShareSupplier uses.
            address = format.format(longitude, latitude, false).toString();
        }
        // This text is the initial content of the editable address field.
        this.addressInfo = new StringValidator(address, 0, 10, null, null, 118);
    }

    /**
     * Builds a geohash.org link. Latitude is bit-encoded over -90..90 and longitude over
     * -180..180, 30 bits each are interleaved into a 60-digit binary string, and the number it
     * parses to is written in base 32 with Geohash.BASE32. Leading zero digits are dropped, as in
     * any numeric conversion, so the hash can be shorter than 12 characters.
     */
    public final String geohashLink() {
        Location location = this.point.G0;
        double d = location.Z;
        double d2 = location.E0;
        BitSet encodeBits = Geohash.encodeBits(d, -90.0d, 90.0d);
        BitSet encodeBits2 = Geohash.encodeBits(d2, -180.0d, 180.0d);
        StringBuilder sb = new StringBuilder();
        // Each pair puts the longitude bit before the latitude bit, the order geohash uses.
        for (int i = 0; i < 30; i++) {
            sb.append(encodeBits2.get(i) ? '1' : '0');
            sb.append(encodeBits.get(i) ? '1' : '0');
        }
        String sb2 = sb.toString();
        CharsKt.checkRadix(2);
        long parseLong = Long.parseLong(sb2, 2);
        char[] cArr2 = Geohash.BASE32;
        // 65 slots are enough for any long in base 32 plus a sign; digits are written from the end
        // backwards.
        char[] cArr3 = new char[65];
        int i2 = parseLong < 0 ? 1 : 0;
        int i3 = 64;
        // The conversion runs on the negated value, because negative longs reach down to
        // Long.MIN_VALUE, which has no positive counterpart.
        if (i2 == 0) {
            parseLong = -parseLong;
        }
        // Worked example: 33 becomes -33; -33 % 32 is -1, giving index 1 for the last digit; -33 /
        // 32 is -1, which ends the loop; the final digit is then index 1, so the digits are
        // BASE32[1] twice.
        while (parseLong <= -32) {
            cArr3[i3] = cArr2[(int) (-(parseLong % 32))];
            parseLong /= 32;
            i3--;
        }
        cArr3[i3] = cArr2[(int) (-parseLong)];
        if (i2 != 0) {
            i3--;
            cArr3[i3] = '-';
        }
        // Only the filled tail of the buffer, from i3 to the end, is used.
        return "http://geohash.org/".concat(new String(cArr3, i3, 65 - i3));
    }

    /**
     * Builds a Google Maps URL with fixed z, mrt and t parameters and a q value of Z then E0,
     * latitude then longitude, joined by a comma; HttpUrl handles the encoding of the query
     * values.
     */
    public final String googleMapsLink() {
        Point point = this.point;
        point.getClass();
        Location location = point.G0;
        location.getClass();
        HttpUrl.Builder builder = HttpUrl.get("https://maps.google.com/maps").newBuilder();
        builder.addQueryParameter("z", "15");
        builder.addQueryParameter("mrt", "loc");
        builder.addQueryParameter("t", "p");
        String formatDecimalEnglish = FormatUtils.formatDecimalEnglish(1, 6, location.Z);
        String formatDecimalEnglish2 = FormatUtils.formatDecimalEnglish(1, 6, location.E0);
        builder.addQueryParameter("q", formatDecimalEnglish + "," + formatDecimalEnglish2);
        String url = builder.build().toString();
        url.getClass();
        return url;
    }
}
