// Stand-in for the offline routing engine (not served by any registry here). A routing engine is not
// rebuilt: this one checks that the segment data for every waypoint is there, as the engine does
// first, and then reports that it can't route on it, so the app takes its error path.
package btools.router;

import java.io.File;
import java.util.List;

/** One routing run over the segment files (5 x 5 degree tiles named like E10_N45.rd5). */
public class RoutingEngine {

    private final File segmentDir;
    private final List<OsmNodeNamed> waypoints;
    private final RoutingContext routingContext;

    /** Logs nothing when true. */
    public boolean quite;
    /** Why the run failed, or null. */
    public String errorMessage;

    public RoutingEngine(String outfileBase, String logfileBase, File segmentDir,
            List<OsmNodeNamed> waypoints, RoutingContext routingContext) {
        this.segmentDir = segmentDir;
        this.waypoints = waypoints;
        this.routingContext = routingContext;
    }

    public void doRun(long maxRunningTime, long startTime) {
        errorMessage = null;
        if (waypoints == null || waypoints.size() < 2) {
            errorMessage = "at least 2 waypoints are needed";
            return;
        }
        for (OsmNodeNamed waypoint : waypoints) {
            String tile = tileName(waypoint) + ".rd5";
            if (segmentDir == null || !new File(segmentDir, tile).isFile()) {
                errorMessage = "datafile " + tile + " not found";
                return;
            }
        }
        errorMessage = "routing on segment data is not available in this build (profile "
                + routingContext.localFunction + ")";
    }

    /** The track of a successful run: the stand-in never routes, so there is none. */
    public OsmTrack getFoundTrack() {
        return null;
    }

    /** The name of the 5 x 5 degree tile that holds the node, e.g. E10_N45 or W5_S10. */
    static String tileName(OsmNodeNamed node) {
        int lon = (int) Math.floor((node.ilon / 1e6 - 180.0) / 5.0) * 5;
        int lat = (int) Math.floor((node.ilat / 1e6 - 90.0) / 5.0) * 5;
        return (lon < 0 ? "W" + -lon : "E" + lon) + "_" + (lat < 0 ? "S" + -lat : "N" + lat);
    }
}
