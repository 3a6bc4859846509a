package app.kml.style;

import com.google.android.gms.internal.ads.q70_2;

/**
 * Polygon style adding separate X and Y scale values to the color.
 */
public final class KmlPolyStyle extends KmlColorStyle {
	public float scaleX;
	public float scaleY;

    public KmlPolyStyle(q70_2 sectionConfig) {
        super(sectionConfig);
    }
}
