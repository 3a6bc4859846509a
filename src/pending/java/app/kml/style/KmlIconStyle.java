package app.kml.style;

import com.google.android.gms.internal.ads.q70_2;

import app.hotspot.HotSpot;

/**
 * Icon style adding scale, image reference and label scale to the color.
 */
public final class KmlIconStyle extends KmlColorStyle {
	public float iconScale;

    public String iconHref;
    public HotSpot iconImage;

    public float labelScale;

    public KmlIconStyle(q70_2 sectionConfig) {
        super(sectionConfig);
    }
}
