/*
 * A KML placemark: a feature that carries one geometry node besides the base Placemark data.
 */
package app.kml;

import app.kml.color.CountableNode;

import app.kml.KmlParseContext;

public final class KmlPlacemark extends Placemark {

    public CountableNode geometry;

    public KmlPlacemark(KmlParseContext config, Placemark parent) {
        super(config, parent);
    }
}
