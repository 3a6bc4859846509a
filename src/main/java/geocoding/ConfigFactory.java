package geocoding;

import android.location.Address;

import java.io.IOException;
import java.util.ArrayList;

import json.JsonObject;

import locus.api.objects.extra.Location;

/**
 * Base of the address providers (the platform geocoder and the web-service geocoders). Found
 * addresses are appended to the given result list; lookups may block.
 */
public abstract class ConfigFactory {

    /**
     * Searches addresses matching {@code query}, at most {@code limit} of them, preferring the
     * surroundings of {@code location} when it is given.
     */
    public abstract void geocode(String query, int limit, Location location, ArrayList<Address> result) throws IOException;

    /**
     * Finds the addresses at the given coordinates.
     */
    public abstract void reverseGeocode(double lat, double lon, ArrayList<Address> result) throws IOException;

    /**
     * The object stored under {@code key}, or null when the key is missing or holds another type.
     */
    protected final JsonObject getJsonObject(JsonObject json, String key) {
        Object value = json.get(key);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    /**
     * The text stored under {@code key}; a non-text value gives its text form, a missing or null
     * value gives {@code def}.
     */
    protected final String getString(JsonObject json, String key, String def) {
        Object value = json.get(key);
        return value == null ? def : value.toString();
    }

    /**
     * The number stored under {@code key} as a double (a numeric text is parsed); anything else
     * gives {@code def}.
     */
    protected final double getDouble(JsonObject json, String key, double def) {
        return app.config.ConfigFactory.getDoubleOr(json, key, def);
    }

    /**
     * The number stored under {@code key} as an int (a numeric text is parsed); anything else
     * gives {@code def}.
     */
    protected final int getInt(JsonObject json, String key, int def) {
        return app.config.ConfigFactory.getIntOr(json, key, def);
    }
}
