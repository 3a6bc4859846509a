/*
 * Leaf node holding one location; it counts as exactly one item, whether or not location is set.
 */
package app.kml.color;

import app.kml.KmlParseContext;

import locus.api.objects.extra.Location;

public final class LocationNode extends CountableNode {
    public Location location;

    @Override
    public final int getSize() {
        return 1;
    }

    public LocationNode(KmlParseContext source) {
        super(source);
    }
}
