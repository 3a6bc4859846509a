/*
 * Style-base subclass holding a raw item list, which starts out null.
 */
package app.kml.style;

import app.kml.KmlParseContext;

import java.util.ArrayList;

public final class KmlStyleList extends KmlStyleBase {
	public ArrayList items;

    public KmlStyleList(KmlParseContext sectionConfig) {
        super(sectionConfig);
    }
}
