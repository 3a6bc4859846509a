/*
 * A KML container built from the parse context; all child handling comes from KmlContainer.
 */
package app.kml;

import app.kml.KmlParseContext;

public final class KmlFolder extends KmlContainer {

    public KmlFolder(KmlParseContext config, Placemark parent) {
        super(config, parent);
    }
}
