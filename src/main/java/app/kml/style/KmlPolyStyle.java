/*
 * Color style for polygons, carrying two float scale factors, X and Y.
 */
package app.kml.style;

import app.kml.KmlParseContext;

public final class KmlPolyStyle extends KmlColorStyle {
	public float scaleX;
	public float scaleY;

    public KmlPolyStyle(KmlParseContext sectionConfig) {
        super(sectionConfig);
    }
}
