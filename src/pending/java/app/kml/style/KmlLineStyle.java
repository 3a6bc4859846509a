package app.kml.style;

import com.google.android.gms.internal.ads.q70_2;

/**
 * Line style adding a width to the inherited color and mode.
 */
public final class KmlLineStyle extends KmlColorStyle {
	public float lineWidth;

    public KmlLineStyle(q70_2 sectionConfig) {
        super(sectionConfig);
    }
}
