/*
 * Color style for lines, adding a line width to the inherited color.
 */
package app.kml.style;

import app.kml.KmlParseContext;

public final class KmlLineStyle extends KmlColorStyle {
	public float lineWidth;

    public KmlLineStyle(KmlParseContext sectionConfig) {
        super(sectionConfig);
    }
}
