/*
 * Supplies routing inputs: it loads the supported-parameter config from a JSON resource, builds
 * profile file paths from an id, and turns a pipe-separated waypoint string into exactly two named
 * route nodes. Pieces it cannot use are skipped, and a result without exactly two points is
 * reported and becomes null.
 */
package app.flags2;

import btools.mapaccess.OsmNode;
import btools.router.OsmNodeNamed;

import com.dradenia.brouterwrapper.service.model.config.LoRouterParamConfig;

import app.layout.compose.ErrorReporter;

import app.locus.core.AppHelpers;


import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteUtils {

    /**
     * Names are taken by position, so the first kept waypoint is "from" and the second is "to".
     */
    public static final List<String> waypointNames = AppHelpers.listOf(new String[]{"from", "to", "?", "?", "?"});

    public static final LoRouterParamConfig loadParamsConfig() {
        JsonResources.ResourceParser defaults = DefaultConfig.defaultValue;
        return (LoRouterParamConfig) MeasurementFlag.loadResourceObject("config/routing/params/profiles_supported_params_config.json", LoRouterParamConfig.class, null);
    }

    public static final String getProfilePath(String profileId) {
        // For example, id "car" gives config/routing/profiles/car.brf; the id is not checked.
        return "config/routing/profiles/" + profileId + ".brf";
    }

    /**
     * Each part must be "lon,lat". For example, "14.42,50.08" gives lon (194.42 * 1e6 + 0.5) cast
     * to 194420000 and lat 140080000. A non-numeric value throws NumberFormatException from
     * parseDouble.
     */
    public static final ArrayList<OsmNodeNamed> parseWaypoints(String waypoints) {
        ArrayList<OsmNodeNamed> arrayList = new ArrayList<>();
        nextPart:
        for (String part : StringsKt.split(waypoints, new String[]{"|"}, false, 0)) {

            if (StringsKt.isBlank(part)) {
                continue;
            }

            List<String> cooridnateParams = StringsKt.split(StringsKt.trim(part).toString(), new String[]{","}, false, 0);
            // A part with one or three comma pieces is dropped silently rather than reported.
            if (cooridnateParams.size() != 2) {
                continue;
            }
            if (!cooridnateParams.isEmpty()) {
                for (String param : cooridnateParams) {
                    if (StringsKt.isBlank(param)) {
                        continue nextPart;
                    }
                }
            }

            // integer coordinates: degrees shifted to non-negative values and scaled by 1e6
            int lon = (int) ((Double.parseDouble(cooridnateParams.get(0)) + 180.0d) * 1.0E6d + 0.5);
            // Adding 0.5 before the int cast rounds to the nearest unit for values at or above the
            // shifted zero.
            int lat = (int) ((Double.parseDouble(cooridnateParams.get(1)) + 90.0d) * 1.0E6d + 0.5);

            OsmNode point = new OsmNode(lon, lat);

            OsmNodeNamed node = new OsmNodeNamed(point);

            node.name = arrayList.size() < waypointNames.size() ? waypointNames.get(arrayList.size()) : "?";
            arrayList.add(node);
        }

        // Any count other than two fails, including three good parts.
        if (arrayList.size() == 2) {

            return arrayList;
        }

        ErrorReporter.report(waypoints + " not parsed");
        return null;
    }
}
