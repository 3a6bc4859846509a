/*
 * Color style for labels, adding flags for outlined and filled drawing.
 */
package app.kml.style;

import app.kml.KmlParseContext;

public final class KmlLabelStyle extends KmlColorStyle {
	public boolean outlined;
	public boolean filled;

    public KmlLabelStyle(KmlParseContext sectionConfig) {
        super(sectionConfig);
    }
}
