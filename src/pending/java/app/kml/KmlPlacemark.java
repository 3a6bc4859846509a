package app.kml;

import app.kml.color.CountableNode;

import com.google.android.gms.internal.ads.q70_2;

/**
 * Placemark with one geometry, which this class leaves unset.
 */
public final class KmlPlacemark extends Placemark {

    public CountableNode geometry;

    public KmlPlacemark(q70_2 config, Placemark parent) {
        super(config, parent);
    }
}
