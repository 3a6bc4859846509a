package app.kml;

import websource.WebMapSource;

import com.google.android.gms.internal.ads.q70_2;

/**
 * Feature carrying an icon source; parsing is inherited from Placemark.
 */
public final class KmlIconFeature extends Placemark {
    public WebMapSource icon;
    public KmlIconFeature(q70_2 config, Placemark parent) {
        super(config, parent);
    }
}
