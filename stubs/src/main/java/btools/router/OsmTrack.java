// Stand-in for the offline routing engine's library (not served by any registry here); see RoutingEngine.
package btools.router;

import java.util.ArrayList;
import java.util.List;

/** A track: its points in order, its name and its length in meters. */
public class OsmTrack {

    public String name;
    public int distance;
    public List<OsmPathElement> nodes = new ArrayList<>();

    public void addNode(OsmPathElement node) {
        nodes.add(node);
    }
}
