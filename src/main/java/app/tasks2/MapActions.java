package app.tasks2;

import actions.ActionJson;

import json.JsonObject;

/**
 * Builds the JSON commands for map centering, zoom and screen toggling. Each method creates a new
 * JsonObject and fills it through ActionJson.addAction, so returned objects share no state.
 */
public final class MapActions {

    public static final MapActions INSTANCE = new MapActions();

    public static JsonObject mapCenterToggle() {
        JsonObject jsonObject = new JsonObject();

        ActionJson.addAction("action", "toggle", jsonObject, "map_center");
        return jsonObject;

    }

    public static JsonObject zoomOutAction() {
        JsonObject jsonObject = new JsonObject();
        // Zoom out and zoom in both target map_zoom and differ only in the value, - or +.
        ActionJson.addAction("action", "-", jsonObject, "map_zoom");
        return jsonObject;
    }

    public static JsonObject zoomInAction() {
        JsonObject jsonObject = new JsonObject();

        ActionJson.addAction("action", "+", jsonObject, "map_zoom");
        return jsonObject;

    }

    public static JsonObject screenToggleAction() {
        JsonObject jsonObject = new JsonObject();
        ActionJson.addAction("action", "toggle", jsonObject, "screen_on_off");
        return jsonObject;
    }
}
