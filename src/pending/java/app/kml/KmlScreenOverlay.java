package app.kml;

import com.google.android.gms.internal.ads.q70_2;

import app.spatial.NearestCollector;

/**
 * Screen-anchored overlay; overlayXY and screenXY are filled by KmlTagParser kind 1.
 */
public final class KmlScreenOverlay extends KmlOverlay {

    public NearestCollector overlayXY;

    public NearestCollector screenXY;

    public KmlScreenOverlay(q70_2 event, Placemark parent) {
        super(event, parent);
    }
}
