package settings;

import app.geotagged.GeotaggedMediaModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the settings from their JSON form.
 */
public interface SettingsParser {

    SettingsResult parseSettings(GeotaggedMediaModule geotaggedMediaModule, JSONObject json) throws JSONException;
}
