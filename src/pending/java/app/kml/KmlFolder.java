package app.kml;

import com.google.android.gms.internal.ads.q70_2;

/**
 * Folder element; all child handling lives in KmlContainer.
 */
public final class KmlFolder extends KmlContainer {

    public KmlFolder(q70_2 config, Placemark parent) {
        super(config, parent);
    }
}
