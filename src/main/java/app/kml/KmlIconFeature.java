/*
 * A KML feature whose only data beyond the base Placemark is an icon map source.
 */
package app.kml;

import websource.WebMapSource;

import app.kml.KmlParseContext;

public final class KmlIconFeature extends Placemark {
    public WebMapSource icon;
    public KmlIconFeature(KmlParseContext config, Placemark parent) {
        super(config, parent);
    }
}
