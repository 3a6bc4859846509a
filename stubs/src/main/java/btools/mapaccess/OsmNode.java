// Stand-in for the offline routing engine's library (not served by any registry here): the engine is
// not rebuilt; these classes carry the nodes and tracks that the app hands to it and reads back.
package btools.mapaccess;

/** A point in the engine's integer coordinates: (degrees + 180) * 1e6 and (degrees + 90) * 1e6. */
public class OsmNode {

    private static final double EARTH_RADIUS = 6371000.0;

    public int ilon;
    public int ilat;

    public OsmNode() {
    }

    public OsmNode(int ilon, int ilat) {
        this.ilon = ilon;
        this.ilat = ilat;
    }

    /** The great-circle distance to another node, in whole meters. */
    public int calcDistance(OsmNode other) {
        double lat1 = Math.toRadians(ilat / 1e6 - 90.0);
        double lat2 = Math.toRadians(other.ilat / 1e6 - 90.0);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((other.ilon - ilon) / 1e6);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a))));
    }
}
