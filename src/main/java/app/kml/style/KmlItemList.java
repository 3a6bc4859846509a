package app.kml.style;

import app.kml.KmlParseContext;

import java.util.ArrayList;

import app.kml.KmlObject;

/**
 * KmlObject subclass with a raw item list; items starts out null.
 */
public final class KmlItemList extends KmlObject {
	public ArrayList items;

    public KmlItemList(KmlParseContext sectionConfig) {
        super(sectionConfig);
    }
}
