/*
 * Adds icon scale, icon href, a HotSpot-typed icon image and label scale to the inherited color
 * style.
 */
package app.kml.style;

import app.kml.KmlParseContext;

import app.hotspot.HotSpot;

public final class KmlIconStyle extends KmlColorStyle {
	public float iconScale;

    public String iconHref;
    public HotSpot iconImage;

    public float labelScale;

    public KmlIconStyle(KmlParseContext sectionConfig) {
        super(sectionConfig);
    }
}
