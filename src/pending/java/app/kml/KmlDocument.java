package app.kml;

import com.google.android.gms.internal.ads.q70_2;

/**
 * Document element; the second constructor needs no parser config.
 */
public final class KmlDocument extends KmlContainer {

    public KmlDocument(q70_2 event, Placemark parent) {
        super(event, parent);
    }

    public KmlDocument(String name, String id, Placemark parent) {
        super(name, id, parent);
    }
}
