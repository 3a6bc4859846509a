/*
 * Groups the icon, label, line and poly sub-styles of one style, each null until assigned.
 */
package app.kml.style;

import app.kml.KmlParseContext;

public final class KmlStyle extends KmlStyleBase {
	public KmlIconStyle iconStyle;
	public KmlLabelStyle labelStyle;
	public KmlLineStyle lineStyle;
	public KmlPolyStyle polyStyle;

    public KmlStyle(KmlParseContext sectionConfig) {
        super(sectionConfig);
    }

    @Override public final String toString() {
        // A null id is printed as the text null by string concatenation.
        return "KmlStyle[id:" + (String) id + "]";
    }
}
