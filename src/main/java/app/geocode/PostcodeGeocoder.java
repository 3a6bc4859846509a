/*
 * Looks up UK postcodes. A query in the exact postcode format becomes a request path, and the
 * result object in the reply becomes at most one Address. Reverse lookup has no URL, so
 * reverseGeocode never sends a request.
 */
package app.geocode;

import android.location.Address;

import geometry.LocationUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import json.JsonObject;

import parser.JsonParser;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import locus.api.objects.extra.Location;

import okhttp3.HttpUrl;

public final class PostcodeGeocoder extends AbstractGeocoder {

    @Override
    public final HttpUrl buildSearchUrl(String query, Location location, int limit) {
        Objects.requireNonNull(query);

        // check UK postcode
        final boolean matches = Pattern.matches(
                "^[A-Z]{1,2}[0-9R][0-9A-Z]? [0-9][ABD-HJLNP-UW-Z]{2}$", query);
        if (!matches) {
            return null;
        }

        final HttpUrl.Builder b = HttpUrl.Companion.get("https://api.postcodes.io/postcodes/").newBuilder();
        // As a path segment, the space is percent-encoded by HttpUrl.
        b.addPathSegment(query);

        return b.build();
    }

    @Override
    public final HttpUrl buildReverseUrl(double lat, double lon) {
        return null;
    }

    @Override
    public final void parseResponse(String response, ArrayList<Address> result) {
        JsonObject resp = JsonParser.parse(-8193, response);
        if (resp == null) {
            // A reply that cannot be parsed is replaced by an empty object, so the status check
            // below fails and logs instead of throwing.
            resp = new JsonObject();
        }

        final var item = getJsonObject(resp, "result");

        // A status of 200 and a result object are both required; a missing status reads as 0.
        if (getInt(resp, "status", 0) != 200 || item == null) {
            if (LogCategory.CORE.minLevel.priority <= 3) {
                var logMessage = "parseAddress(" + response + ", " + result.size() + "), content: " + resp;
                final ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(Logger.tag(LogCategory.CORE, null), logMessage, null);
            }

            return;
        }

        final var pos = new Location(
                getDouble(item, "latitude", 0.0), getDouble(item, "longitude", 0.0));
        if (LocationUtils.isValid(pos)) {
            final var address = new Address(Locale.getDefault());

            address.setLatitude(pos.Z);
            address.setLongitude(pos.E0);
            address.setLocality(getString(item, "admin_ward", ""));
            address.setAdminArea(getString(item, "primary_care_trust", ""));
            address.setCountryName(getString(item, "country", ""));
            address.setPostalCode(getString(item, "postcode", ""));

            result.add(address);
        }
    }

}
