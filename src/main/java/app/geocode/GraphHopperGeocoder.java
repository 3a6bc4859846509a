/*
 * Builds search and reverse URLs for a remote geocoding API and turns its JSON reply into Address
 * objects, which AbstractGeocoder appends to the caller's list. Each entry in the reply's hits
 * array becomes one address with coordinates, name, city, state, country and postcode. An address
 * type is set only for a few OSM key and value pairs.
 */
package app.geocode;

import android.location.Address;

import app.common.AppUtils;
import app.context.FormatUtils;
import app.locus.background.AppLanguage;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import json.JsonArray;
import json.JsonObject;

import parser.JsonParser;

import locus.api.objects.extra.Location;

import okhttp3.HttpUrl;

public final class GraphHopperGeocoder extends AbstractGeocoder {

    @Override
    public final HttpUrl buildSearchUrl(String query, Location location, int limit) {
        Objects.requireNonNull(query);

        final HttpUrl.Builder b = HttpUrl.Companion.get("https://graphhopper.com/api/1").newBuilder();
        b.addPathSegment("geocode");
        b.addQueryParameter("key", "YOUR_GRAPHHOPPER_API_KEY");
        b.addQueryParameter("q", query);
        b.addQueryParameter("limit", String.valueOf(limit));
        if (location != null) {
            // The optional bias point is written as two values joined by a comma, each formatted
            // with 5 as the decimal-count argument.
            b.addQueryParameter("point", FormatUtils.formatDecimal(location.Z, 5) + ","
                    + FormatUtils.formatDecimal(location.E0, 5));
        }
        // HttpUrl.Builder percent-encodes query values, so a query containing spaces or commas
        // needs no escaping here.
        b.addQueryParameter("locale", AppLanguage.currentLanguageCode());

        return b.build();
    }

    @Override
    public final HttpUrl buildReverseUrl(double lat, double lon) {
        final HttpUrl.Builder b = HttpUrl.Companion.get("https://graphhopper.com/api/1").newBuilder();
        b.addPathSegment("geocode");
        b.addQueryParameter("key", "YOUR_GRAPHHOPPER_API_KEY");
        b.addQueryParameter("reverse", "true");
        b.addQueryParameter("point", FormatUtils.formatDecimal(lat, 5) + ","
                + FormatUtils.formatDecimal(lon, 5));
        b.addQueryParameter("locale", AppLanguage.currentLanguageCode());

        return b.build();
    }

    @Override
    public final void parseResponse(String response, ArrayList<Address> result) {
        // A body that cannot be parsed yields null and no addresses.
        final JsonObject rsp = JsonParser.parse(-8193, response);
        if (rsp == null) {
            return;
        }

        final JsonArray list = (JsonArray) rsp.get("hits");
        // A reply without hits, a null entry or an entry without point throws
        // NullPointerException. AbstractGeocoder catches it, and addresses added for earlier
        // entries remain in result.
        Objects.requireNonNull(list);

        for (final Object i : list) {
            Objects.requireNonNull(i);
            final var item = (JsonObject) i;

            final var address = new Address(Locale.getDefault());

            final var point = (JsonObject) item.get("point");
            Objects.requireNonNull(point);
            // A missing lat or lng falls back to 0.0 instead of causing the entry to be skipped.
            address.setLatitude(getDouble(point, "lat", 0.0));
            address.setLongitude(getDouble(point, "lng", 0.0));

            address.setAddressLine(0, getString(item, "name", ""));
            address.setLocality(getString(item, "city", ""));
            address.setAdminArea(getString(item, "state", ""));
            address.setCountryName(getString(item, "country", ""));
            address.setPostalCode(getString(item, "postcode", ""));

            // map the OSM key and value to the address type
            final var osmKey = getString(item, "osm_key", "");
            final var osmValue = getString(item, "osm_value", "");
            // For example, osm_key place with osm_value village matches no inner case, so no type
            // is set. boundary or landuse give AREA whatever the value.
            switch (osmKey) {
                case "boundary", "landuse" -> AppUtils.setAddressType(address, AddressType.AREA);
                case "place" -> {
                    switch (osmValue) {
                        case "city" -> AppUtils.setAddressType(address, AddressType.PLACE_CITY);
                        case "town" -> AppUtils.setAddressType(address, AddressType.PLACE_TOWN);
                        case "hamlet" -> AppUtils.setAddressType(address, AddressType.PLACE_HAMLET);
                    }
                }
                case "highway" -> AppUtils.setAddressType(address, AddressType.ROAD);
            }

            result.add(address);
        }
    }

}
