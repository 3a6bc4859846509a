// Stand-in for the offline routing engine's library (not served by any registry here); see RoutingEngine.
package btools.router;

import btools.mapaccess.OsmNode;

/** A waypoint or a no-go area (a circle of the given radius in meters) given to the engine. */
public class OsmNodeNamed extends OsmNode {

    public String name;
    public double radius;
    public boolean isNogo;
    public double nogoWeight = Double.NaN;

    public OsmNodeNamed() {
    }

    public OsmNodeNamed(OsmNode node) {
        super(node.ilon, node.ilat);
    }
}
