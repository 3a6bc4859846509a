/*
 * Builds forward and reverse geocoding URLs for a remote search API and parses its items array
 * into Address objects for AbstractGeocoder to append. Both URL builders read the API key from the
 * mapsOnlineAerialKey remote config entry. They return null when it is blank, which makes
 * fetchAddresses skip the request. The parser skips malformed entries instead of throwing, and
 * every accepted entry gets an address type, defaulting to ADDRESS.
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

import app.remoteconfig.RemoteConfigKeys;

import kotlin.text.StringsKt;

public final class HereGeocoder extends AbstractGeocoder {

    @Override
    public final HttpUrl buildSearchUrl(String query, Location location, int limit) {
        Objects.requireNonNull(query);

        final String apiKey = RemoteConfigKeys.mapsOnlineAerialKey.getString();
        // A blank key ends the lookup here with no request and no results.
        if (StringsKt.isBlank(apiKey)) {
            return null;
        }

        final HttpUrl.Builder b = HttpUrl.Companion.get("https://geocode.search.hereapi.com/v1/geocode").newBuilder();
        b.addQueryParameter("q", query);
        b.addQueryParameter("limit", String.valueOf(limit));
        b.addQueryParameter("lang", AppLanguage.currentLanguageCode());
        // The at parameter is added only when a location is given. The key is appended last in
        // both URLs.
        if (location != null) {
            b.addQueryParameter("at", FormatUtils.formatDecimal(location.Z, 5) + ","
                    + FormatUtils.formatDecimal(location.E0, 5));
        }
        b.addQueryParameter("apiKey", apiKey);

        return b.build();
    }

    @Override
    public final HttpUrl buildReverseUrl(double lat, double lon) {
        final String apiKey = RemoteConfigKeys.mapsOnlineAerialKey.getString();
        if (StringsKt.isBlank(apiKey)) {
            return null;
        }

        final HttpUrl.Builder b = HttpUrl.Companion.get("https://revgeocode.search.hereapi.com/v1/revgeocode").newBuilder();
        b.addQueryParameter("at", FormatUtils.formatDecimal(lat, 5) + ","
                + FormatUtils.formatDecimal(lon, 5));
        b.addQueryParameter("lang", AppLanguage.currentLanguageCode());
        b.addQueryParameter("apiKey", apiKey);

        return b.build();
    }

    @Override
    public final void parseResponse(String response, ArrayList<Address> result) {
        final JsonObject rsp = JsonParser.parse(-8193, response);
        if (rsp == null) {
            return;
        }

        // A missing or non-array items value ends parsing with no addresses.
        final var list = (rsp.get("items") instanceof JsonArray) ? (JsonArray) rsp.get("items") : null;
        if (list == null) {
            return;
        }

        for (final Object i : list) {
            // Entries that are not objects, or that lack an address or position object, are
            // skipped, so one bad entry does not stop the rest.
            final var item = (i instanceof JsonObject) ? (JsonObject) i : null;
            if (item == null) {
                continue;
            }

            JsonObject o;
            final var addressObj = (o = getJsonObject(item, "address")) != null ? o : null;
            if (addressObj == null) {
                continue;
            }

            final var pos = (o = getJsonObject(item, "position")) != null ? o : null;
            if (pos == null) {
                continue;
            }

            // NaN as the default marks a missing coordinate, so entries without lat or lng are
            // dropped instead of being placed at 0,0.
            final var lat = getDouble(pos, "lat", Double.NaN);
            final var lon = getDouble(pos, "lng", Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lon)) {
                continue;
            }

            final var address = new Address(Locale.getDefault());
            address.setLatitude(lat);
            address.setLongitude(lon);

            // Text fields missing from the address object are set to empty strings, not null.
            address.setAddressLine(0, getString(addressObj, "label", ""));
            address.setThoroughfare(getString(addressObj, "street", ""));
            address.setSubThoroughfare(getString(addressObj, "houseNumber", ""));
            address.setSubLocality(getString(addressObj, "district", ""));
            address.setLocality(getString(addressObj, "city", ""));
            address.setSubAdminArea(getString(addressObj, "county", ""));
            address.setAdminArea(getString(addressObj, "state", ""));
            address.setCountryName(getString(addressObj, "countryName", ""));
            address.setPostalCode(getString(addressObj, "postalCode", ""));

            final var resultType = getString(item, "resultType", "");
            final var localityType = getString(item, "localityType", "");
            // Traced: resultType locality with localityType town gives PLACE_TOWN. Locality with
            // any other or empty localityType gives PLACE_HAMLET. A resultType not listed, such as
            // houseNumber, keeps ADDRESS.
            AddressType addressType = AddressType.ADDRESS;
            switch (resultType) {
                case "administrativeArea" -> addressType = AddressType.AREA;
                case "locality" -> {
                    addressType = switch (localityType) {
                        case "city" -> AddressType.PLACE_CITY;
                        case "town" -> AddressType.PLACE_TOWN;
                        default -> AddressType.PLACE_HAMLET;
                    };
                }
                case "street" -> addressType = AddressType.ROAD;
            }

            AppUtils.setAddressType(address, addressType);
            result.add(address);
        }
    }

}
