/*
 * Parses one step of a directions leg from JSON. It keeps the duration value, start location, HTML
 * instructions, maneuver, and the encoded polyline decoded into a list of Location points. Keys it
 * does not recognise are ignored, and fields whose key is absent keep their default value.
 */
package app.lorlevik;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.util12.DynamicHolder;
import app.convert.LooseValueParser;
import json.JsonObject;
import locus.api.objects.extra.Location;

public final class RouteStep {
    public final Pattern roundaboutExitPattern;
    public final Pattern rightTurnPattern;
    public final Pattern leftTurnPattern;
    public int duration;
    public Location startLocation;
    public String instructions;
    public ArrayList<Location> polylinePoints;
    public String maneuver;

    public RouteStep(GoogleDirectionsSource googleDirectionsSource, JsonObject jsonObject) {
        // Captures the single exit digit of phrases such as "at the roundabout, take the 2nd
        // exit".
        this.roundaboutExitPattern = Pattern.compile("at the roundabout, take the ([\\d]{1})[stndrh]{2} exit");
        this.rightTurnPattern = Pattern.compile("take the ([\\d]{1})[stndrh]{2} right");
        this.leftTurnPattern = Pattern.compile("take the ([\\d]{1})[stndrh]{2} left");
        for (Object keyObject : jsonObject.keySet()) {
            keyObject.getClass();
            String key = (String) keyObject;
            Object value = jsonObject.get(key);
            if ("distance".equals(key)) {
                JsonObject jsonObject2 = (JsonObject) value;
                jsonObject2.getClass();
                LooseValueParser.parseIntOr(0, jsonObject2.get("value"));
            } else if ("duration".equals(key)) {
                JsonObject jsonObject3 = (JsonObject) value;
                jsonObject3.getClass();
                this.duration = LooseValueParser.parseIntOr(0, jsonObject3.get("value"));
            } else if ("start_location".equals(key)) {
                this.startLocation = GoogleDirectionsSource.parseLocation(value);
            } else if ("end_location".equals(key)) {
                GoogleDirectionsSource.parseLocation(value);
            } else if ("html_instructions".equals(key)) {
                this.instructions = (String) value;
            } else if ("polyline".equals(key)) {
                JsonObject jsonObject4 = (JsonObject) value;
                new DynamicHolder(8);
                jsonObject4.getClass();
                String encoded = (String) jsonObject4.get("points");
                ArrayList arrayList = new ArrayList();
                // Encoded polyline: 5-bit groups offset by 63, zigzag-signed deltas in 1e-5 degrees
                int length = encoded.length();
                int index = 0;
                int latitude = 0;
                int longitude = 0;
                // Each point is a latitude group followed by a longitude group. A string that ends
                // inside a group makes charAt throw StringIndexOutOfBoundsException.
                while (index < length) {
                    int result = 0;
                    int shift = 0;
                    int chunk;
                    do {
                        chunk = encoded.charAt(index++) - 63;
                        result |= (chunk & 0x1f) << shift;
                        shift += 5;
                    } while (chunk >= 32);
                    // A set low bit marks a negative delta: 3 becomes ~1 = -2, while 4 becomes 2.
                    // Deltas accumulate on the previous point.
                    latitude += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                    result = 0;
                    shift = 0;
                    do {
                        chunk = encoded.charAt(index++) - 63;
                        result |= (chunk & 0x1f) << shift;
                        shift += 5;
                    } while (chunk >= 32);
                    longitude += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                    // As a worked case, "_p~iF~ps|U" decodes to totals 3850000 and -12020000,
                    // which is the point (38.5, -120.2).
                    arrayList.add(new Location(latitude / 100000.0d, longitude / 100000.0d));
                }
                this.polylinePoints = arrayList;
            } else if ("travel_mode".equals(key)) {
                String travelMode = (String) value;
            } else if ("maneuver".equals(key)) {
                this.maneuver = (String) value;
            }
        }
    }
}
