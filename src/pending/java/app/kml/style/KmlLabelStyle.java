package app.kml.style;

import com.google.android.gms.internal.ads.q70_2;

/**
 * Label style adding outline and fill flags to the inherited color.
 */
public final class KmlLabelStyle extends KmlColorStyle {
	public boolean outlined;
	public boolean filled;

    public KmlLabelStyle(q70_2 sectionConfig) {
        super(sectionConfig);
    }
}
