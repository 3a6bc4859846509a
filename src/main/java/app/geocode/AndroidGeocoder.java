/*
 * Answers forward and reverse lookups through the platform Geocoder and appends the list it
 * returns to result. The Geocoder is created fresh on each call with the application context and
 * the current app locale. I/O errors from the platform call propagate to the caller as
 * IOException.
 */
package app.geocode;

import android.location.Address;
import android.location.Geocoder;

import app.context.AppContextHolder;
import app.locus.background.AppLanguage;

import geocoding.ConfigFactory;

import org.locationtech.jts.geom.Coordinate;

import geometry.GeometryUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import locus.api.objects.extra.Location;

@SuppressWarnings("deprecation")
public final class AndroidGeocoder extends ConfigFactory {

    @Override
    public final void geocode(String query, int limit, Location location, ArrayList<Address> result) throws IOException {
        Objects.requireNonNull(query);

        List<Address> addresses = null;

        final Geocoder geocoder = new Geocoder(AppContextHolder.getApp(), AppLanguage.getCurrentLocale());
        // The envelope's coordinates start at the lower-left corner and reach the upper-right
        // corner at index 2. These supply, in order, the lower-left and upper-right latitude and
        // longitude arguments of getFromLocationName.
        if (location != null) {
            // limit the search to a box of 100 km around the location
            Coordinate[] bbox = GeometryUtils.bufferByMeters(GeometryUtils.toGeometry2(location), 100_000.0, true)
                    .getEnvelope().getCoordinates();
            Objects.requireNonNull(bbox);

            addresses = geocoder.getFromLocationName(query, limit,
                    bbox[0].y, bbox[0].x,
                    bbox[2].y, bbox[2].x);
        } else {
            addresses = geocoder.getFromLocationName(query, limit);
        }

        // A null list from the platform leaves result untouched.
        if (addresses != null) {
            result.addAll(addresses);
        }
    }

    @Override
    public final void reverseGeocode(double lat, double lon, ArrayList<Address> result) throws IOException {
        final Geocoder geocoder = new Geocoder(AppContextHolder.getApp(), AppLanguage.getCurrentLocale());
        // Reverse lookup asks for at most one address.
        List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);

        if (addresses != null) {
            result.addAll(addresses);
        }
    }

}
