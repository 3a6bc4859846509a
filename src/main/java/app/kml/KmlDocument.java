/*
 * A top-level KML container that is built either from the parse context or from an explicit name,
 * id and parent.
 */
package app.kml;

import app.kml.KmlParseContext;

public final class KmlDocument extends KmlContainer {

    public KmlDocument(KmlParseContext event, Placemark parent) {
        super(event, parent);
    }

    public KmlDocument(String name, String id, Placemark parent) {
        super(name, id, parent);
    }
}
