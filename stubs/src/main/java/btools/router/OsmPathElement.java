// Stand-in for the offline routing engine's library (not served by any registry here); see RoutingEngine.
package btools.router;

import btools.mapaccess.OsmNode;

/** One point of a found track, linked to the point it was reached from. */
public class OsmPathElement extends OsmNode {

    public short selev;
    public OsmPathElement origin;

    public static OsmPathElement create(int ilon, int ilat, short selev, OsmPathElement origin) {
        OsmPathElement element = new OsmPathElement();
        element.ilon = ilon;
        element.ilat = ilat;
        element.selev = selev;
        element.origin = origin;
        return element;
    }
}
