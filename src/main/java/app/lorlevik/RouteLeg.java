/*
 * Builds one leg of a directions response from its JSON object. Of its keys only "steps" is kept,
 * and each element of that array becomes a RouteStep that shares this leg's
 * GoogleDirectionsSource.
 */
package app.lorlevik;

import java.util.ArrayList;

import json.JsonArray;
import json.JsonObject;

public final class RouteLeg {
    public final GoogleDirectionsSource locationParser;
    public ArrayList<RouteStep> steps;

    public RouteLeg(GoogleDirectionsSource googleDirectionsSource, JsonObject jsonObject) {
        this.locationParser = googleDirectionsSource;
        for (Object keyObject : jsonObject.keySet()) {
            // getClass here and below serves as a null check, so a null key, array or element
            // throws NullPointerException.
            keyObject.getClass();
            String key = (String) keyObject;
            Object value = jsonObject.get(key);
            // Distance, duration, addresses and locations are recognised and skipped.
            if (!"distance".equals(key) && !"duration".equals(key) && !"start_address".equals(key)
                    && !"start_location".equals(key) && !"end_address".equals(key) && !"end_location".equals(key)) {
                if ("steps".equals(key)) {
                    // Replaced each time a "steps" key is seen, and left null when the object has
                    // none.
                    this.steps = new ArrayList();
                    JsonArray jsonArray = (JsonArray) value;
                    jsonArray.getClass();
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        Object stepObject = jsonArray.get(i);
                        stepObject.getClass();
                        RouteStep routeStep = new RouteStep(this.locationParser, (JsonObject) stepObject);
                        ArrayList arrayList = this.steps;
                        arrayList.getClass();
                        arrayList.add(routeStep);
                    }
                    continue;
                }
                "via_waypoint".equals(key);
            }
        }
    }
}
