package app.kml.style;

import app.kml.KmlParseContext;

import app.kml.KmlObject;

/**
 * Common base for the KML style types; adds nothing to KmlObject.
 */
public abstract class KmlStyleBase extends KmlObject {
    public KmlStyleBase(KmlParseContext sectionConfig) {
        super(sectionConfig);
    }
}
