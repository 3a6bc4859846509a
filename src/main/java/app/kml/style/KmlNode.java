package app.kml.style;

import app.kml.KmlParseContext;

import app.kml.KmlObject;

/**
 * KmlObject subclass that only passes its config to the superclass.
 */
public final class KmlNode extends KmlObject {
    public KmlNode(KmlParseContext sectionConfig) {
        super(sectionConfig);
    }
}
